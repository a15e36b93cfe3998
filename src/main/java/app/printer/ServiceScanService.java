/*
 * Runs printer-service discovery on a background HandlerThread, periodically checks each
 * discovered service against a provider, and reports progress to bound clients. onCreate registers
 * with the discovery singleton and queues a delayed start; the handler starts browsing, retries
 * while that reports busy or failure, then queues a shutdown check that stops the service once no
 * client is bound. requestRescan triggers a check pass in which each service due for a check is
 * sent as a request map to the first provider. The result comes back through onServiceAccepted or
 * onServiceRejected, which stamp the check time, store the outcome in the session cache and notify
 * listeners. lastCheckedTimes and the scanning flag are shared between these callbacks and the
 * worker thread.
 */
package app.printer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A background Android service that runs printer service discovery and periodically
 * checks the discovered services.<p/>
 * 
 * Any client application can attach a listener to this service. The service will notify
 * the clients when a check has started and when scanning is finished.
 */
public class ServiceScanService extends Service implements DiscoveryListener, ScanResultListener {
	private static final String TAG = ServiceScanService.class.getSimpleName();

	/** Number of clients (activities) bound to this service. */
	private int bindCount;
	
	/** Current state of the service. */
	int state;

	/** Version of client application. Send it along as "clientSWVer". */
	private String clientVersion;

	/** Discovery object providing the found services. */
	private DiscoveryBase registry;
	
	/**
	 * Client callbacks registered through the binder. A copy-on-write list lets the notify loops
	 * iterate a snapshot while binder threads add or remove entries.
	 */
	private List<ScanCallback> listeners;
	
	/**
	 * Time of the last check in milliseconds for each service, keyed as url#id#type. Every read and
	 * write happens under a lock on this map.
	 */
	private Map<String, Long> lastCheckedTimes;
	
	/**
	 * Looper of the worker HandlerThread created in onCreate; onDestroy quits it.
	 */
	private Looper looper;
	/**
	 * Handles message 1001 (start browsing), 1010 (idle shutdown check) and 1020 (service check
	 * pass), all on the worker thread.
	 */
	private ServiceHandler handler;
	
	/** Flag that prevents overlapping service checks. */
	boolean scanning;
	
	/**
	 * Integer constants for the state field. onCreate sets IDLE, a successful start sets READY and
	 * a check pass sets SCANNING; onStartCommand reacts only to IDLE.
	 */
	@SuppressWarnings("javadoc")
	static final class ScanState {
		
		protected ScanState() {}
		
		public static final int STATE_IDLE = 1;
		
		public static final int STATE_READY = 2;
		
		public static final int STATE_SCANNING = 3;
		
		public static final int STATE_DONE = 4;
		
		private static final int[] ALL_STATES = {
				STATE_IDLE, STATE_READY, STATE_SCANNING, STATE_DONE};
		
	}
	
	
	
	@Override
	public void onCreate() {
		android.os.Process.myTid();

		// If the package is not found, clientVersion stays null, and the check pass then sends
		// that null as clientSWVer.
		try {
			
			PackageInfo pkgInfo = 
					getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			clientVersion = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			/*ignore*/
		}
		
		registry = DnsSdDiscovery.getInstance();
		if (registry != null) {
			DiscoveryBase discovery = registry;
			// Additions to the discovery listener list lock the list itself, matching the removal
			// in onDestroy.
			synchronized (discovery.listeners) {
				discovery.listeners.add(this);
			}
		}
		
		HandlerThread thread =
				new HandlerThread(
						"ServiceWorkThread",
						android.os.Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		looper = thread.getLooper();
		// The handler holds the registry and this service only weakly, so each message has to cope
		// with either of them having been cleared.
		handler = new ServiceHandler(looper, registry, this);
		
		listeners = new CopyOnWriteArrayList<>();
		lastCheckedTimes = new HashMap<>();
		
		state = ScanState.STATE_IDLE;
		
		// Start after a delay
		final Message msg = handler.obtainMessage();
		// Browsing starts one second after creation, on the worker thread, with the base context
		// carried as the message object.
		msg.what = 1001;
		msg.obj = getBaseContext();
		handler.sendMessageDelayed(msg, 1000L);
		
		bindCount = 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		android.os.Process.myTid();
		// Each bind gets a new stub. The stub keeps no state of its own and forwards to the
		// registry and the shared listeners list.
		final ServiceBinderContract.Stub binder =
				new ServiceBinderContract.Stub() {
			
			/**
			 * Returns the service information held by the discovery object.
			 */
			@SuppressWarnings("synthetic-access")
			@Override
			public final ArrayList getServiceInfos() {
				// Returns null, not an empty list, when there is no discovery object.
				if (registry != null) {
					ArrayList<?> data = registry.getServiceInfos();
					return data;
				}
				return null;
			}
			
			
			@SuppressWarnings("synthetic-access")
			@Override
			public final void registerListener(ScanCallback listener) {
				listeners.add(listener);
			}
			
			
			@SuppressWarnings("synthetic-access")
			@Override
			public final void unregisterListener(ScanCallback listener) {
				listeners.remove(listener);
			}
			
		};
		
		// Each bind counts as one client for the 1010 shutdown check, and onUnbind takes it back.
		bindCount ++;
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		android.os.Process.myTid();
		bindCount --;
		return super.onUnbind(intent);
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only a service still in IDLE queues another start. After browsing has started or a pass
		// has run, repeated start commands only keep the service sticky.
		switch (state) {

		case ScanState.STATE_IDLE:{

			Message msg = handler.obtainMessage();
			msg.what = 1001;
			msg.obj = getBaseContext();
			handler.sendMessageDelayed(msg, 1000L);
		}break;

		}

		// Restart the service if it gets killed
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		android.os.Process.myTid();
		// Browsing is stopped first, then this service leaves the discovery listener list under
		// the same list lock used in onCreate.
		if (registry != null) {
			registry.stopBrowsing();
			DiscoveryBase discovery = registry;
			synchronized (discovery.listeners) {
				discovery.listeners.remove(this);
			}
		}
		
		listeners.clear();
		
		// Pending start, check and shutdown messages are removed before the looper quits, so the
		// worker thread handles no more of them.
		handler.removeMessages(1001);
		handler.removeMessages(1020);
		handler.removeMessages(1010);
		
		handler = null;
		looper.quit();
		looper = null;
		listeners.clear();
		listeners = null;
		registry = null;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final void requestRescan() {
		// Drop a pending start and run the check right away
		handler.removeMessages(1001);
		// The check runs on the worker thread, so the caller returns at once.
		handler.sendEmptyMessage(1020);
	}
	
	
	@Override
	public final void notifyScanFinished() {
		// Notify that scanning is over
		if (listeners != null) {
			// A RemoteException from one client is printed, and the loop goes on to the remaining
			// clients.
			for (ScanCallback listener : listeners) {
				try {
					listener.onScanFinished();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private void notifyScanStarted() {
		// Notify all registered listeners
		if (listeners != null) {
			// This is called after each single service result, so clients get onScanStarted once
			// per checked service, not once per pass.
			for (ScanCallback listener : listeners) {
				try {
					listener.onScanStarted();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//////////
	
	private boolean isCheckDue(PONServiceInfo info) {
		// Returns true when the service was never checked, when the clock reads at or before the
		// stored time, or when at least 600000 ms have passed. For example, a last check at
		// 1000000 with now at 1500000 leaves a 500000 ms gap, so no check is due.
		boolean checkRequired = false;
		
		synchronized (lastCheckedTimes) {
			
			long now = System.currentTimeMillis();
			
			// The key joins URL, description and sortOrder with '#'. It is built the same way in
			// onServiceAccepted and onServiceRejected, and all three must stay in step or stamps
			// will never match.
			String id =
					info.serviceUrl
					+ "#"
					+ info.description
					+ "#"
					+ info.sortOrder;
			Long last = lastCheckedTimes.get(id);
			if (last != null) {
				long lastValue = last.longValue();
				if (now > lastValue) {
					long diff = now - lastValue;
					if (diff >= 600000L) {
						checkRequired = true;
					} else {
						// Within the minimum interval between checks
					}
				} else {
					// Clock moved back
					checkRequired = true;
				}
			} else {
				// Never checked before
				checkRequired = true;
			}
		}
		
		return checkRequired;
	}
	
	@Override
	public final void onServiceAccepted(PONServiceInfo info, 
			String code) {
		
		// The check time is stamped before caching, so isCheckDue skips this service for the next
		// ten minutes.
		synchronized (lastCheckedTimes) {
			
			long now = System.currentTimeMillis();
			
			String id =
					info.serviceUrl
					+ "#"
					+ info.description
					+ "#"
					+ info.sortOrder;
			lastCheckedTimes.put(id, now);
		}
		
		// Creates the session singleton on first use and clears the cache listener of the new
		// instance.
		if (PrintSession.instance == null) {
			(PrintSession.instance = new PrintSession()).cache.listener = null;
		}
		
		ServiceInfoCache cache = PrintSession.instance.cache;
		if (cache != null) {
			// The result is stored with false as the flag; onServiceRejected stores the same kind
			// of entry with true.
			cache.put(info, false, code);
		}
		
		notifyScanStarted();
	}
	
	
	@Override
	public final void onServiceRejected(PONServiceInfo info, 
			String code) {
	
		synchronized (lastCheckedTimes) {
			
			long now = System.currentTimeMillis();
			
			String id =
					info.serviceUrl
					+ "#"
					+ info.description
					+ "#"
					+ info.sortOrder;
			// Same stamp as onServiceAccepted, so a service sent here is also skipped for ten
			// minutes.
			lastCheckedTimes.put(id, now);
		}

		if (PrintSession.instance == null) {
			(PrintSession.instance = new PrintSession()).cache.listener = null;
		}
		
		ServiceInfoCache cache = PrintSession.instance.cache;
		if (cache != null) {
			cache.put(info, true, code);
		}
		
		
		notifyScanStarted();
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////
	
	static final class ServiceHandler extends Handler {
		
		/**
		 * Weak references let the service and the discovery object be collected while messages are
		 * still queued; handleMessage reads each of them once per message.
		 */
		private final WeakReference<DiscoveryBase> registryRef;
		private final WeakReference<ServiceScanService> serviceRef;
		
		public ServiceHandler(Looper looper, DiscoveryBase registry,
				ServiceScanService service) {
			super(looper);
			registryRef = new WeakReference<DiscoveryBase>(registry);
			serviceRef = new WeakReference<ServiceScanService>(service);
		}
		
		
		@SuppressWarnings("synthetic-access")
		@Override
        public final void handleMessage(Message msg) {
			DiscoveryBase registry = registryRef.get();
			ServiceScanService service = serviceRef.get();
			
            switch (msg.what) {
            
            case 1001:{
            	// Start requests may accumulate, so drop the pending ones.
            	removeMessages(1001);
            	
            	// 0: started, 1: busy, 2: failed
            	int result = 2;
            	
            	// With no registry, the result stays 2 and the start is retried after two minutes.
            	if (registry != null) {
            		result = registry.startBrowsing((Context) msg.obj);
            	}
            	// On success, READY is set and the first shutdown check is queued 240000 ms out.
            	if (result == 0) {
            		// Schedule a shutdown check in case no one communicates
            		sendEmptyMessageDelayed(1010, 240000L);

            		service.state = ScanState.STATE_READY;
					
            	} else if (result == 1) {
            		// Try again later; takes a while to be ready.
            		Message newm = obtainMessage();
            		newm.what = 1001;
            		newm.obj = msg.obj;
            		sendMessageDelayed(newm, 1000L);
            		
            	} else if (result == 2) {
            		Message newm = obtainMessage();
            		newm.what = 1001;
            		newm.obj = msg.obj;
            		// Try again later if something wrong
            		sendMessageDelayed(newm, 120000L);
            	}
            	
            	}break;
            	
            	
            case 1010:{
            	// A null service means it has been collected, and the chain of shutdown checks
            	// ends there.
            	if (service != null) {
            		if (service.bindCount > 0) {
            			// Keep trying while clients are bound
	            		sendEmptyMessageDelayed(1010, 240000L);

            		} else {
            			service.stopSelf();
            		}
            	}
            	
            	}break;
            
            
                
            case 1020:{
            	// Duplicate check requests collapse into this one, and the pending shutdown check
            	// is cancelled so it cannot stop the service during the pass. A new shutdown check
            	// is queued at the end.
            	removeMessages(1020);
				removeMessages(1010);
				
		    	if (service != null) {
		    		// Test-and-set of the scanning flag. A request that finds the flag already set
		    		// leaves the switch without queuing another shutdown check.
		    		boolean isRunning = service.scanning;
		    		service.scanning = true;
		    		if (isRunning) {
		    			// Already running the check.
		    			break;
		    		}
		    	}
				
				// With no registry, the pass runs over an empty list.
				ArrayList<PONServiceInfo> availablePrinters =
						registry != null ? registry.getServiceInfos() : new ArrayList<PONServiceInfo>();
				
				if (service != null) {
					service.state = ScanState.STATE_SCANNING;
				
					for (PONServiceInfo service_ : availablePrinters) {
						if (service_ != null) {
							if (service.isCheckDue(service_))
							{
								Context context = service.getApplicationContext();

								String version = service.clientVersion;
								
								ScanResultListener outer = service;

								Map<String, String> ruleMap =
										new HashMap<String, String>();
								// Request parameters for the provider; serviceType goes along as the
								// database id.
								ruleMap.put("arg_service_type", String.valueOf(service_.sortOrder));
								ruleMap.put("arg_service_id", String.valueOf(service_.description));
								ruleMap.put("arg_service_url", service_.serviceUrl);
								ruleMap.put("arg_service_name", service_.serviceName);
								ruleMap.put("arg_service_database_id", String.valueOf(service_.serviceType));
								ruleMap.put("clientSWVer", version);
								ruleMap.put("reportDetail", "1");
								ruleMap.put("searchSiteClass", "all");
								// Service type 2 is searched by its service id
								if ("2".equalsIgnoreCase(ruleMap.get("arg_service_type"))) {
									String serviceId =  ruleMap.get("arg_service_id");
									ruleMap.put("searchType", "searchByServiceID");
									ruleMap.put("searchServiceID", serviceId);
								} else {
									ruleMap.put("searchType", "searchByCriteria");
								}
								// Guest credentials are used unless the stored service for this
								// URL is linked to an account. The first stored entry's
								// serviceType is the key for account ids, and the account of the
								// first id supplies userName and domain.
								String userEmailLower = "android@guest.user";
								String user_pass = "";
								String serviceUrl = service_.serviceUrl;
								List<?> accounts;
								ServiceInfoDao serviceStore = 
										StoreFactory.getServiceInfoDao(context, false);
								if (serviceStore != null) {
									List<?> storedServices = 
											serviceStore.getByUrl(context, null, serviceUrl);
									if (storedServices != null && !storedServices.isEmpty()) {
										String databaseId = 
												String.valueOf(((PONServiceInfo) storedServices.get(0)).serviceType);
										AccountServiceStore dataStore = 
												StoreFactory.getAccountServiceStore(context, false);
										if (dataStore != null
												&& (accounts = 
													dataStore.getAccountExtIds(context, databaseId)) != null
												&& !accounts.isEmpty()) {
											// Account ids are cast to Integer; any other element
											// type throws a ClassCastException.
											int user_id = ((Integer) accounts.get(0)).intValue();
											AccountDao userStore = 
													StoreFactory.getAccountDao(context, false);
											if (userStore != null
													&& (accounts = 
														userStore.findAccounts(context, null, String.valueOf(user_id))) != null
													&& !accounts.isEmpty()) {
												PONAccount userAccount = 
														(PONAccount) accounts.get(0);
												userEmailLower = userAccount.userName;
												user_pass = userAccount.domain;
											}
										}
									}
								}
								ruleMap.put("userEmail", userEmailLower);
								ruleMap.put("userPassword", user_pass);
								
								// The pass waits for execute to return for each service before it
								// moves on to the next one.
								PrinterGroup config = AppConfig.getFirstProvider().execute(ruleMap);
								if (outer != null) {
									// Code 0 goes to onServiceRejected with the copies string,
									// which defaults to "0". Any other code goes to
									// onServiceAccepted as its decimal string, so 3 becomes "3". A
									// null result goes to onServiceAccepted with "15".
									if (config != null && config.code == 0) {
										String copies = "0";
										if (config.copies != null) {
											copies = config.copies;
										}
										outer.onServiceRejected(service_, copies);
										
									} else if (config != null) {
										outer.onServiceAccepted(service_, String.valueOf(config.code));
										
									} else {
										// No result from the provider
										outer.onServiceAccepted(service_, "15");
									}
								}
							}
						}
						
					}
					
					// The flag is cleared only when the pass reaches its end; after that, the next
					// 1020 message can start a new pass.
					service.scanning = false;
				}
				
				// The shutdown check is queued 240000 ms after the pass, even when the service
				// reference had already been cleared.
				sendEmptyMessageDelayed(1010, 240000L);
				
            	}break;
            	
            }
		}
		
	}
	
}
