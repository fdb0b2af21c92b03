/*
 * Resolves host names for OkHttp through a qiniu DnsManager, and falls back to the system resolver
 * in three cases: no manager was built, the query returns nothing, or the query throws an
 * IOException. The constructor picks the resolver once. It uses an HTTP-based DnspodFree resolver
 * when DnsManager.needHttpDns() is true, and otherwise a local resolver pointed at the address in
 * host. lookup turns each IP string the manager returns into InetAddress objects.
 */
package com.norvato.robot.https;

import android.util.Log;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class XDns implements Dns {

    private DnsManager dnsManager;
    // 这里本地dns服务器暂且设置成Google的8.8.8.8，你也可以改成你自己的
    private String host = "8.8.8.8";

    public XDns() {
        // The branch is chosen only at construction; later network changes do not rebuild
        // dnsManager.
        if (DnsManager.needHttpDns()) {
            IResolver[] resolvers = new IResolver[]{
                    new DnspodFree(),
            };
            dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
            Log.i("HTTPS", "国内不解析使用DNS 服务");
        } else {
            // 如果是国外域名, 可以直接走本地DNS解析
            IResolver[] resolvers = new IResolver[]{
                    null
            };
            try {
                // If this throws, dnsManager stays null and every lookup goes straight to
                // Dns.SYSTEM.
                resolvers[0] = new Resolver(InetAddress.getByName(host));
                dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
                Log.i("HTTPS", "国外使用DNS 服务");
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Log.d("HttpDns","lookup=="+hostname);
        if (dnsManager == null) {
            return Dns.SYSTEM.lookup(hostname);
        }

        List<InetAddress> inetAddresses;
        try {
            String[] strings = dnsManager.query(hostname);
            // A null or empty answer is not passed on as an empty list, so OkHttp still gets the
            // system resolver's result.
            if (strings == null || strings.length == 0) {
                inetAddresses = Dns.SYSTEM.lookup(hostname);
            } else {
                inetAddresses = new ArrayList<>();
                for (String ip : strings) {
                    // getAllByName on a literal IP only parses it, so if query returns two strings
                    // the list holds two addresses in that order.
                    inetAddresses.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                    Log.d("HttpDns",""+ip);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the system lookup also fails, its UnknownHostException propagates to OkHttp.
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }

        return inetAddresses;
    }
}
