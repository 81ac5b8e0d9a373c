/*
 * Handles push notification clicks for an MfrMessageActivity: the raw message text, when not
 * empty, goes into a SwitchTask with code 11, which runs on the activity's UI thread.
 */
package push2;

import android.text.TextUtils;

import com.velronor.push.MfrMessageActivity;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import app.work.SwitchTask;

public final class MessageClickHandler extends UmengNotifyClick
{
	public final MfrMessageActivity 	activity;

	
	public MessageClickHandler(MfrMessageActivity activity)
	{
		super();
		this.activity	= activity;
	}

	
	@Override
	public void onMessage(UMessage message)
	{
		String s	= message.getRaw().toString();
		if (TextUtils.isEmpty(s))
			return;

		SwitchTask pro	= new SwitchTask(11, this, s);
		this.activity.runOnUiThread(pro);
	}
	
}
