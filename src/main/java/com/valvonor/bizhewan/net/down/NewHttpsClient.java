/*
 * getHttpClient builds a new pooled client on each call, with a registry that maps http to plain
 * sockets and https to PlatformSslSocketFactory. That factory opens a plain TCP socket and
 * connects it with the given timeout. It then wraps the socket in an SSL socket from the platform
 * default factory, turns on the HTTPS host name check, and completes the handshake before
 * HttpClient uses the socket.
 */
package com.valvonor.bizhewan.net.down;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Apache HttpClient for the apk downloads, http and https. Android's framework still carries old
 * org.apache.http.conn.ssl classes that shadow httpclient's own, so httpclient's
 * SSLConnectionSocketFactory fails to load there (NoSuchFieldError INSTANCE); https goes through
 * the platform's default SSLSocketFactory instead, with the usual certificate and host name checks.
 */
public class NewHttpsClient {

    public static HttpClient getHttpClient() {
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new PlatformSslSocketFactory())
                .build();
        // Each call returns a client with its own connection pool, so connections are only reused
        // across downloads that share one client.
        return HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(registry))
                .build();
    }

    private static class PlatformSslSocketFactory implements LayeredConnectionSocketFactory {

        private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // HttpClient normally passes in the socket from createSocket; a null one is replaced
            // the same way.
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                // Binding comes before connect, as Socket requires, so a given local address fixes
                // the outgoing interface.
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            // The host name, not the resolved address, goes to the SSL layer, so SNI and the
            // certificate check use the name the caller asked for.
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // autoClose is true, so closing the SSL socket also closes the plain socket beneath
            // it.
            SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, target, port, true);
            SSLParameters params = sslSocket.getSSLParameters();
            // Without an endpoint identification algorithm, SSLSocket checks only the certificate
            // chain; "HTTPS" adds the match of the certificate against the host name.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            sslSocket.setSSLParameters(params);
            // Handshaking here makes certificate or host name errors surface as an IOException
            // from connectSocket rather than on the first read.
            sslSocket.startHandshake();
            return sslSocket;
        }
    }
}
