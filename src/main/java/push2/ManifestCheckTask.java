/*
 * Runnable whose type selects the work. Type 1 reads this package's services, disabled components
 * and permissions from the package manager and passes them to the CommonUtils push checks. Any
 * other type calls MessageHandleService.a with the context.
 */
package push2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.common2.CommonUtils;

import com.xiaomi.mipush.sdk.MessageHandleService;

public final class ManifestCheckTask implements Runnable
{
	public final int type;
	public final Context context;


	public ManifestCheckTask(Context context, int i)
	{
		super();
		this.type 		= i; 
		this.context 	= context;
	}


	@Override
	public void run()
	{
		switch (this.type)
		{
		case 1:
			try
			{
				Context context = this.context;
				PackageInfo packageInfo = context
						.getPackageManager()
						.getPackageInfo(context.getPackageName(), 
								PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_PERMISSIONS);
				CommonUtils.checkPushReceivers(context);
				CommonUtils.checkPushServices(context, packageInfo);
				CommonUtils.checkPushPermissions(context, packageInfo);
			}
			catch (Throwable e)
			{
				// Any Throwable, from the package lookup or from a check, is logged under
				// ManifestChecker and skips the remaining checks, which run in the order
				// receivers, services, permissions.
				Log.e("ManifestChecker", "", e);
			}
			break;
		default:
			MessageHandleService.a(this.context);
			break;
		}
	}

}
