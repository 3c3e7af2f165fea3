/*
 * Plain Service whose onBind returns null, so binding gives clients no IBinder.
 */
package net.tallavia.hkgs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {

	public BaseService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
