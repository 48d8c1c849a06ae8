package com.solderia.shop.dc.networkservice;

import android.content.Context;

import com.ab.network.StringRequest;
import com.ab.network.toolbox.AuthFailureError;
import com.ab.network.toolbox.Request;
import com.ab.network.toolbox.RequestQueue;
import com.ab.network.toolbox.Response;
import com.ab.network.toolbox.Volley;

import java.util.Map;

/**
 * 利用Volley,完成 Mini Request
 */
public class HttpMiniResponse {
    private Context mContext;
    private static RequestQueue mQueue = null;
    private StringRequest mStringRequest;

    /**
     * All instances share one Volley request queue, built once from the application context.
     */
    private HttpMiniResponse(Context _context) {
        this.mContext = _context;
        if (mQueue == null) mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
    }

    /**
     * 获得这个HttpMiniResponse 实体对象
     * @param _context
     * @return
     */
    public static HttpMiniResponse getInstance(Context _context) {
        // Returns a new object on every call; the request queue is shared.
        return new HttpMiniResponse(_context);
    }

    /**
     * 请求Post request
     */
    public void postMini() {
        // Queues whichever request getRequest or postRequest built last, so one of them must run
        // first.
        mQueue.add(mStringRequest);
    }

    /**
     * Queues the same stored request as postMini; the method was fixed when it was built.
     */
    public void getMini() {
        mQueue.add(mStringRequest);
    }
    // 两种请求(POST   GET)
    public void getRequest(String urlGet, Response.Listener<String> mListener, Response.ErrorListener mErrorListener){
          // Replaces any earlier stored request; only the latest one is ever queued.
          this.mStringRequest = new StringRequest( urlGet,  mListener, mErrorListener);
    }

    public void postRequest( String urlPost, final Map<String,String> _msp, Response.Listener<String> mListener, Response.ErrorListener errorListener){
        this.mStringRequest = new StringRequest(Request.Method.POST,  urlPost, mListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as is, so changes made to it before sending are posted.
                return _msp;
            }
        };
    }

    public void clearAllMini(){
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Accepts every request, so everything pending in the shared queue is cancelled.
                return true;
            }
        });
    }
}
