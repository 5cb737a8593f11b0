/*
 * Logs install and package-change broadcasts. It first logs the PackageInstaller status, message
 * and package-name extras. Then, for the added, removed, replaced, changed and restarted package
 * actions, it logs the package name taken from the intent data. It changes no state and sends
 * nothing back.
 */
package com.alvebex.park.extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.alvebex.core.Log;

import unnamed.CommonUtil;

public class PackageInstallReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("PackageInstallReceiver.onReceive");
		// A missing extra defaults to 0, which equals PackageInstaller.STATUS_SUCCESS, so a logged
		// 0 does not prove that a session result arrived.
		int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0);
		String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
		String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
		Log.d("PackageInstallReceiver.onReceive EXTRA_STATUS:" + status);
		Log.d("PackageInstallReceiver.onReceive EXTRA_STATUS_MESSAGE:" + message);
		Log.d("PackageInstallReceiver.onReceive packageName:" + packageName);
		
		// The returned PackageManager is discarded.
		context.getPackageManager();
		
		// Package broadcasts carry data of the form "package:<name>", and getSchemeSpecificPart
		// returns the name. The checks are separate ifs, but the actions are distinct, so at most
		// one matches.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
		    String pName=intent.getData().getSchemeSpecificPart();
		    CommonUtil.logDebug("PackageInstallReceiver.onReceive.ACTION_PACKAGE_ADDED packageName:", pName);
		}
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
		    String pName=intent.getData().getSchemeSpecificPart();
		    CommonUtil.logDebug("PackageInstallReceiver.onReceive.ACTION_PACKAGE_REMOVED packageName:", pName);
		}
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)){
		    String pName=intent.getData().getSchemeSpecificPart();
		    CommonUtil.logDebug("PackageInstallReceiver.onReceive.ACTION_PACKAGE_REPLACED packageName:", pName);
		}
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)){
		    String pName=intent.getData().getSchemeSpecificPart();
		    CommonUtil.logDebug("PackageInstallReceiver.onReceive.ACTION_PACKAGE_CHANGED packageName:", pName);
		}
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)){
		    String pName=intent.getData().getSchemeSpecificPart();
		    CommonUtil.logDebug("PackageInstallReceiver.onReceive.ACTION_PACKAGE_RESTARTED packageName:", pName);
		}
	}
}
