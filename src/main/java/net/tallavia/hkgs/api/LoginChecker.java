/*
 * Returns whether a login is cached. When none is, it also opens LoginActivity from the given
 * context before returning false.
 */
package net.tallavia.hkgs.api;

import android.content.Context;
import android.content.Intent;

import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.ui.activity.LoginActivity;

public class LoginChecker {

	public boolean checkLogin(Context context) {
		LoginEntity loginEntity = LoginCache.getInstance().getLoginEntity();
		if (loginEntity == null) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		} else {
			return true;
		}
	}
}
