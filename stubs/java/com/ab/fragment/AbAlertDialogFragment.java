package com.ab.fragment;

/**
 * Stand-in for AndBase's AbAlertDialogFragment (the AndBase library can't be had): only the
 * listener that AbDialogUtil's confirm dialog calls.
 */
public class AbAlertDialogFragment {
	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}
}
