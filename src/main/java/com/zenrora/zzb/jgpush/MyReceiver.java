/*
 * Receives broadcasts and only reads the incoming intent's extras, inside a try block whose catch
 * ignores any exception.
 */
package com.zenrora.zzb.jgpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			intent.getExtras();
		} catch (Exception e){
			
		}
	}

}
