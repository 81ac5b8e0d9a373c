/*
 * Runnable that notifies every listener of a ScanEventSink: type 0 passes the stored flag to
 * onConnectionChanged, and any other type calls onConnectionLost. The listeners are copied into a
 * HashSet first, so callbacks can change the listener collection without disturbing the loop.
 * Duplicates are called once, in hash order.
 */
package bluetooth;

import java.util.HashSet;
import java.util.Iterator;

import connection.ConnectionListener;

public final class ConnectionListenerNotifier implements Runnable
{
	public final int type;
	public final ScanEventSink manager;
	public final boolean connected;
	
	
	public ConnectionListenerNotifier(ScanEventSink manager, boolean connected, boolean handler, int type) 
	{
		super();
		this.type 		= type;
		this.manager 	= manager;
		this.connected	= connected;
	}

	@Override
	public void run()
	{
		Iterator iterator;
		ConnectionListener l;
		
		switch (this.type)
		{
		case 0:
			if (this.manager.listeners == null)
				return;
			iterator = (new HashSet(this.manager.listeners)).iterator();
			while (iterator.hasNext())
			{
				l = (ConnectionListener) iterator.next();
				l.onConnectionChanged(this.connected);
			}
			break;
		default:
			if (this.manager.listeners == null)
				return;
			iterator= (new HashSet(this.manager.listeners)).iterator();
			while (iterator.hasNext())
			{
				l= (ConnectionListener) iterator.next();
				l.onConnectionLost();
			}
			break;
		}
	}
}
