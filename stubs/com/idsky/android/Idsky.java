// Stand-in for the Idsky SDK's product look-up in the Google Play store, which has no prices
// here: it answers with a JSON array of one {"productId": id} object for each id asked for.
package com.idsky.android;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Idsky {
	public static void getProductFromGoogle(Activity activity, ArrayList<String> productIds,
			PaymentListener listener) {
		JSONArray products = new JSONArray();
		try {
			for (String id : productIds)
				products.put(new JSONObject().put("productId", id));
		} catch (JSONException e) {
			listener.onFail(e.getMessage());
			return;
		}
		listener.onSuccess(products.toString());
	}

	public interface PaymentListener {
		void onSuccess(String result);

		void onFail(String reason);
	}
}
