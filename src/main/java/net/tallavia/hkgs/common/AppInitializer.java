/*
 * Startup setup: the constructor passes the package name to LogHelp, builds the app-wide xUtils
 * database config, then selects the debug environment, which fills in the ServerUrls bases that
 * ApiUrls reads.
 */
package net.tallavia.hkgs.common;

import android.content.Context;

import com.peace.help.HelpUtils;
import com.peace.help.LogHelp;
import com.peace.help.utils.UncaughtExceptionManager;

import net.tallavia.hkgs.HappyApp;

import org.xutils.DbManager;

public class AppInitializer {
	private String tag = AppInitializer.class.getSimpleName();

	public AppInitializer(Context context) {
		// 设置包名
		LogHelp.setPackName(context.getPackageName());
		//数据库
		HappyApp.daoConfig = new DbManager.DaoConfig();
		HappyApp.daoConfig.setDbVersion(1);
		// The database file is named after the app's package name.
		HappyApp.daoConfig.setDbName(context.getPackageName());
		// The listener body is empty, so a version change performs no migration.
		HappyApp.daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
			}
		});
		HappyApp.daoConfig.setAllowTransaction(true);

		// 设置是否开启调试状态和日志输出

		setDebugEnv();

	}
	//测试环境
	public void setDebugEnv(){
		LogHelp.setDEBUG(true);
		LogHelp.setIsWrite(true);
		HelpUtils.setDebug(false);
		ServerUrls.apiBaseUrl = "http://www.service-portal.example:91/";
		ServerUrls.webBaseUrl = "http://www.service-portal.example/";

	}
	//发布正式环境
	public void setReleaseEnv(){
		LogHelp.setDEBUG(true);
		LogHelp.setIsWrite(true);
		HelpUtils.setDebug(false);
		// Apart from installing this uncaught-exception handler, the release setup differs from
		// the debug one only in the web base URL.
		UncaughtExceptionManager.getInstance().init(HappyApp.getInstance());
		// 设置服务器接口
		ServerUrls.apiBaseUrl = "http://www.service-portal.example:91/";
		ServerUrls.webBaseUrl = "http://203.0.113.10:8180/";


	}

}
