/*
 * Discovers _poncps._tcp services over DNS-SD through the embedded daemon and turns each one into
 * a PONServiceInfo. startBrowsing starts the browse, and serviceFound starts a resolve for each
 * hit. serviceResolved files the resolved record in servicesByName and issues an address query,
 * and queryAnswered combines the address with the record's TXT entries into a request URI that is
 * stored in infoByName. A lost service drops its entry, and listeners are notified after an entry
 * is stored or removed. Both maps are written from the library's callbacks under the infoByName
 * monitor, and getServiceInfos hands callers a copy.
 */
package app.printer;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDEmbedded;
import com.apple.dnssd.DNSSDException;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.QueryListener;
import com.apple.dnssd.ResolveListener;
import com.apple.dnssd.TXTRecord;
import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DnsSdDiscovery extends DiscoveryBase implements BrowseListener, ResolveListener, QueryListener
{
	/**
	 * Created by getInstance on its first call and not replaced afterwards.
	 */
	private static DnsSdDiscovery instance = null;

	/**
	 * Resolved records waiting for their address, keyed by the value the resolve callback passes
	 * as regType. That same value is the name handed to queryRecord, so queryAnswered finds the
	 * list by the record name it answers for. One name can collect several records, and lists are
	 * cleared only by startBrowsing.
	 */
	private Map<String, List<ResolvedService>> servicesByName = new HashMap<String, List<ResolvedService>>();
	/**
	 * Service info per record, keyed by ResolvedService.hostName. Its monitor also guards
	 * servicesByName. A value is null when the record had no TXT entries.
	 */
	private Map<String, PONServiceInfo> infoByName = new HashMap<String, PONServiceInfo>();
  private DNSSDService browseService = null;

	/**
	 * startBrowsing acquires this lock, and its isHeld state decides whether the daemon must be
	 * started first. stopBrowsing releases it and sets it to null.
	 */
	private WifiManager.MulticastLock multicastLock = null;

	public static DnsSdDiscovery getInstance()
	{
		if (instance == null)
		{
			instance = new DnsSdDiscovery();
		}
		return instance;
	}

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private DnsSdDiscovery()
	{
	}

	// Notification that an error condition has occurred in a currently executing
	// operation.
    @Override
    public final void operationFailed(DNSSDService service, int errorCode)
    {
        // Stops the failed operation; a null service is skipped.
        if (service != null)
        {
            service.stop();
        }

        for (DiscoveryListener listener : listeners) {
        }
    }

	// browseListener implementation
	//
	@Override
    public final void serviceFound(DNSSDService service, int flags, int interfaceIndex, String domainName, String regType, String name)
	{
		try
		{
			// Each browse hit starts its own resolve on the interface and domain where it was
			// seen, with this object as listener. If the resolve cannot start, the error is only
			// printed and that service never reaches infoByName.
			DNSSD.resolve(flags, interfaceIndex, domainName, regType, name, this);
		}
		catch (DNSSDException e)
		{
			e.printStackTrace();
		}
	}

	// browseListener implementation
	//
	@Override
    public final void serviceLost(DNSSDService service, int flags, int interfaceIndex, String discoveredName, String regType, String domainName)
	{
		// Entries are keyed by the resolved full name, in which the instance name is escaped
		// ("Office Jet" is "Office\032Jet._poncps._tcp.local."). Listeners hear of a loss only when
		// a matching key was present.
		final String discoveredNameCopy = discoveredName.replace("\\", "\\\\").replace(".", "\\.").replace(" ", "\\032") + "." + regType + domainName;
		synchronized(infoByName)
		{
			if (infoByName.keySet().contains(discoveredNameCopy))
			{
				infoByName.remove(discoveredNameCopy);

				for (DiscoveryListener listener : listeners)
				{
					listener.notifyScanFinished();
				}
			}
		}
	}

	// resolveListener implementation
	//
	@Override
    public final void serviceResolved(DNSSDService service, int flags, int interfaceIndex, String discoveredName, String regType, int portNumber, TXTRecord txtRecord)
	{
		// The record is filed before the resolver is stopped and before the query is issued, so an
		// answer to the query below cannot arrive before its record is in the map.
		final String regTypeCopy = new String(regType);
		final ResolvedService ros = new ResolvedService(flags, interfaceIndex, new String(discoveredName), regTypeCopy, portNumber, txtRecord);
		synchronized(infoByName)
		{
			List<ResolvedService> list = servicesByName.get(regTypeCopy);
			if (list == null)
			{
				list = new ArrayList<ResolvedService>();
				servicesByName.put(regTypeCopy, list);
			}
			list.add(ros);
		}
		// The resolve is stopped after its first answer.
		service.stop();

		try
		{
			// Query the A record (type 1) in class IN (1)
			DNSSD.queryRecord(flags, interfaceIndex, regTypeCopy, 1, 1, this);
		}
		catch (DNSSDException e)
		{
			e.printStackTrace();
		}
	}

	// queryListener implementation
	//
	@Override
    public final void queryAnswered(DNSSDService service, int flags, int interfaceIndex, String fullName, int rrtype, int rrclass, byte[] rdata, int ttl
	)
	{
		// The query is stopped after its first answer, so this one address is used for every
		// record filed under fullName.
		service.stop();

		// Stays empty when rdata is not a valid address length (InetAddress accepts 4 or 16
		// bytes). In that case the URI built below uses fullName as its host.
		String ipAddressStr = "";
		try
		{
			ipAddressStr = InetAddress.getByAddress(fullName, rdata).getHostAddress();
		}
		catch (UnknownHostException e) {}

		synchronized(infoByName)
		{
			// Each record filed under this name gets an entry built from its own TXT data. With no
			// list, nothing is stored and no listener is told.
			List<ResolvedService> list = servicesByName.get(fullName);
			if (list != null)
			{
			  for (ResolvedService ros : list)
			  {
          if (ros != null)
          {
            String discoveredName = ros.hostName;
            String type = "._poncps._tcp.local.";

            if ((discoveredName != null) && (type.length() > 0))
            {
              // Strips the service-type suffix to get the display name. Because idx must be
              // greater than 0, a name that lacks the suffix, or consists only of it, is left
              // unchanged. Example: Office\032Jet._poncps._tcp.local. becomes Office\032Jet, and
              // then Office Jet once \032 is replaced below.
              int idx = discoveredName.lastIndexOf(type);
              if (idx > 0)
              {
                  discoveredName = discoveredName.substring(0, idx);
              }
            }

            if (discoveredName != null)
            {
              discoveredName = discoveredName.replace("\\032", " ");
            }

            int portNumber = ros.portNumber;
            TXTRecord txtRecord = ros.txtRecord;

            boolean discoverable = false;
            String requestURI = null;
            PONServiceInfo si = null;
            int serviceType = 0;
            String vendorID = null;

            // With no TXT entries, si stays null and that null is what gets stored.
            if ((txtRecord != null) && (txtRecord.size() > 0))
            {
              if (txtRecord.contains("disc"))
              {
                String value = txtRecord.getValueAsString("disc");
                // disc counts as true only for the exact value 1; a missing key or any other value
                // leaves it false.
                discoverable = "1".equals(value);
              }

              if (txtRecord.contains("type"))
              {
                String value = txtRecord.getValueAsString("type");
                if (value != null)
                {
                  try
                  {
                    serviceType = Integer.parseInt(value);
                  }
                  catch (NumberFormatException e)
                  {
                    // A non-numeric type falls back to 0, the same as a missing key.
                    serviceType = 0;
                  }
                }
              }

              if (txtRecord.contains("serviceID"))
              {
                String value = txtRecord.getValueAsString("serviceID");
                if (value != null)
                {
                  vendorID = String.copyValueOf(value.toCharArray());
                }
              }

              if (txtRecord.contains("srvuri"))
              {
                String value = txtRecord.getValueAsString("srvuri");
                if (value != null)
                {
                  requestURI = String.copyValueOf(value.toCharArray());
                }
              }

              if ((requestURI == null) || (requestURI.length() <= 0))
              {
                if(serviceType == 2)
                {
                  requestURI = "https://www.sollavik.net";
                }
                else
                {
                  StringBuilder requestUriStringBuilder = new StringBuilder();
                  boolean secure = false;

                  // Without a "sec" key the URL is plain http.
                  if (txtRecord.contains("sec"))
                  {
                    secure = "1".equals(txtRecord.getValueAsString("sec"));

                    if (secure)
                    {
                      requestUriStringBuilder.append("https://");
                    }
                    else
                    {
                      requestUriStringBuilder.append("http://");
                    }
                  }
                  else
                  {
                    requestUriStringBuilder.append("http://");
                  }

                  String username = null, password = null;
                  if ( txtRecord.contains("u") && txtRecord.getValueAsString("u") != null ) {
                    username = String.copyValueOf(txtRecord.getValueAsString("u").toCharArray());
                  }
                  if ( txtRecord.contains("p") && txtRecord.getValueAsString("p") != null ) {
                    password = String.copyValueOf(txtRecord.getValueAsString("p").toCharArray());
                  }
                  // The password is added only after a non-empty username; a password on its own
                  // is dropped.
                  if(null != username && !username.isEmpty()) {
                    requestUriStringBuilder.append(username);
                    if(null != password && !password.isEmpty() ) {
                      requestUriStringBuilder.append(":").append(password);
                    }
                    requestUriStringBuilder.append("@");
                  }

                  String portNumberForRequest = "";

                  // Default ports are left out: 443 for https, and 80 or 0 for http. Example: http
                  // on port 631 gives :631, while http on port 80 gives nothing.
                  if (secure)
                  {
                    if (portNumber != 443)
                    {
                      portNumberForRequest = ":" + String.valueOf(portNumber);
                    }
                  }
                  else if ((portNumber != 0) && (portNumber != 80))
                  {
                    portNumberForRequest = ":" + String.valueOf(portNumber);
                  }

                  if (!ipAddressStr.isEmpty())
                  {
                    requestUriStringBuilder.append(ipAddressStr).append(portNumberForRequest);
                  }
                  else
                  {
                    requestUriStringBuilder.append(fullName).append(portNumberForRequest);
                  }

                  if (txtRecord.contains("path"))
                  {
                    String value = txtRecord.getValueAsString("path");
                    if (value != null)
                    {
                      value = String.copyValueOf(value.toCharArray());
                    }
                    if ((value != null) && (!value.isEmpty()))
                    {
                      // A leading slash is added when path lacks one, so scan and /scan give the
                      // same URI.
                      if (!value.startsWith("/"))
                      {
                        requestUriStringBuilder.append("/");
                      }
                      requestUriStringBuilder.append(value);
                    }
                  }

                  requestURI = requestUriStringBuilder.toString();
                }
              }

              si = new PONServiceInfo(discoveredName, requestURI, vendorID, discoverable, serviceType);
            }

            // Keyed by the record's hostName, so a later answer for the same name replaces the
            // entry instead of adding a second one.
            infoByName.put(ros.hostName, si);
          }
        }

			  // Listeners are asked to rescan once per answered query, after every record under
			  // the name has been stored.
			  for (DiscoveryListener listener : listeners)
        {
          listener.requestRescan();
        }
      }
		}
	}

	@Override
    public final int startBrowsing(Context context)
	{
		// Each start forgets every previously found service.
		infoByName.clear();
		servicesByName.clear();

		boolean locked = (this.multicastLock != null) && (this.multicastLock.isHeld());

		// Without a held multicast lock, the call only acquires the lock and starts the embedded
		// daemon, then returns 1 without browsing; the caller has to call again to start the
		// browse. Return codes: 0 means the browse started, 1 means the daemon was (re)started, 2
		// means the browse failed in another way.
		if (!locked)
		{
			acquireMulticastLock(context);
			// The library's static listener list is cleared before each init, and again when the
			// daemon ends.
			DNSSDEmbedded.listeners.clear();
		    DNSSDEmbedded.init(new DNSSDEmbedded.Listener() {
		      @Override
		      public void onStart() {
		      }
		      @Override
		      public void onEnd() {
		        DNSSDEmbedded.listeners.clear();
		      }
		      @Override
		      public void onError() {
		      }
		    });
		    return 1;
		}

		try
		{
			// Browse hits arrive on serviceFound. The handle is kept so stopBrowsing can stop the
			// browse.
			browseService = DNSSD.browse("_poncps._tcp", this);
		}
		catch (DNSSDException e)
		{
			e.getErrorCode();
			e.printStackTrace();
  		// For this one error code, the lock is released and acquired anew and the daemon
  		// restarted, returning 1 so the caller tries again. Any other failure returns 2.
  		if (e.getErrorCode() == -65546)
  		{
  			this.multicastLock.release();
  			acquireMulticastLock(context);
  			DNSSDEmbedded.listeners.clear();
		    DNSSDEmbedded.init(new DNSSDEmbedded.Listener() {
		      @Override
		      public void onStart() {
		      }
		      @Override
		      public void onEnd() {
		        DNSSDEmbedded.listeners.clear();
		      }
		      @Override
		      public void onError() {
		      }
		    });
		    return 1;
  		}
  		else
  		{
  			return 2;
  		}
		}

		return 0;
	}

	@Override
    public final boolean stopBrowsing()
	{
		// Stops the browse, shuts down the embedded daemon, then releases the lock, and returns
		// true.
		if (browseService != null)
		{
			browseService.stop();
		}
		DNSSDEmbedded.exit();

    if(this.multicastLock != null && this.multicastLock.isHeld()) {
      try {
        this.multicastLock.release();
      } catch (RuntimeException e){
        // Exception can be thrown by calling MulticastLock.release() in an unfortunate state.
      }
      // With the lock set to null, the next startBrowsing acquires a new lock and restarts the
      // daemon before browsing.
      this.multicastLock = null;
    }

		return true;
	}

	private void acquireMulticastLock(Context ctx)
	{
		// A Wi-Fi multicast lock lets the device receive the multicast packets that DNS-SD depends
		// on.
		final WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		this.multicastLock = wifi.createMulticastLock("sollavik_dns_sd_lock");
		// The lock is reference counted, so each acquire needs its own release before the lock is
		// freed. Each call replaces the field with a new lock object.
		this.multicastLock.setReferenceCounted(true);
		this.multicastLock.acquire();
	}

	@Override
    public final ArrayList getServiceInfos()
	{
		// Returns a new list, so changes to it do not affect infoByName. It is copied under the
		// lock the resolve callbacks store under, which run on another thread.
		ArrayList result = new ArrayList();
		synchronized(infoByName)
		{
			Collection<PONServiceInfo> col = this.infoByName.values();
			for (PONServiceInfo item : col)
			{
				result.add(item);
			}
		}
		return result;
	}
}
