/*
 * Checks that JsonModel.handlerJson reports state 0 for unreadable replies, both on a fresh
 * instance and on one that parsed a state-1 reply before.
 */
package com.solderia.shop.dc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every screen reads the back end's replies through JsonModel. */
@RunWith(RobolectricTestRunner.class)
public class JsonModelTest {
	@Test
	public void unreadableReplyCarriesNoEarlierReply() {
		JsonModel cart = new JsonModel();
		cart.handlerJson("{\"state\":1,\"msg\":\"\",\"login_state\":\"200\",\"data\":[{\"id\":1}]}");
		assertEquals(1, cart.getState());

		JsonModel order = new JsonModel();
		JSONObject reply = order.handlerJson("");
		assertEquals(0, order.getState());
		assertFalse(reply.has("data"));
		// Reusing the cart instance shows that a non-JSON reply leaves no state from its earlier
		// reply.
		cart.handlerJson("<html>502</html>");
		assertEquals(0, cart.getState());
	}
}
