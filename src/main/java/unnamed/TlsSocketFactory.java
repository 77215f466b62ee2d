/*
 * Builds TLS client sockets on top of the BouncyCastle TlsClientProtocol. Only the layered
 * createSocket(Socket, host, port, autoClose) and connectTls produce a socket. Each opens a plain
 * TCP connection if needed, attaches a TlsClientProtocol to its input and output streams using the
 * shared SecureRandom, and wraps the result in a TlsSocket through newTlsSocket. The other
 * createSocket overloads, the cipher-suite and protocol getters, and the open and connect helpers
 * return null.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

public class TlsSocketFactory extends SSLSocketFactory {

   static {
        if ( Security.getProvider( "BC" ) == null ){
        }
    }

   /**
    * One generator is shared by every TlsClientProtocol this factory creates.
    */
   SecureRandom random = new SecureRandom();
   public static TlsSocketFactory instance;

    /**
     * openTlsSession and openTlsConnection build the same TlsSocket as newTlsSocket, but without
     * the exception wrapping.
     */
    SSLSocket openTlsSession( String str, TlsClientProtocol prot) {
        return new TlsSocket( this, prot, str );
    }

    SSLSocket openTlsConnection( String str, TlsClientProtocol prot) {
        return new TlsSocket( this, prot, str );
    }


    @Override
    public String[] getDefaultCipherSuites() {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.getDefaultCipherSuites(" + ')');
        }
    }

    @Override
    public String[] getSupportedCipherSuites() {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.getSupportedCipherSuites(" + ')');
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.createSocket(" + ')');
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress,
            int localPort) throws IOException, UnknownHostException {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.createSocket(" + ')');
        }
    }

    /**
     * Follows the same steps as the layered createSocket without the exception wrapping. autoClose
     * is not read, and a socket that is already connected is reused as it is.
     */
    public Socket connectTls( Socket socket, String host, int port, boolean autoClose ) throws IOException {
        Socket target = socket;
        if (null == socket) {
            target = new Socket();
        }
        if (!target.isConnected()) {
            target.connect(new InetSocketAddress(host, port));
        }
        return newTlsSocket(host, new TlsClientProtocol(target.getInputStream(),
                target.getOutputStream(), this.random), 1252352099);
    }

    public String[] getCipherList() {
        return null;
    }

    public String[] getProtocols() {
        return null;
    }

    public String[] getDefaultProtocols() {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose ) throws IOException {
        try {
            Socket target = socket;
            if (null == socket) {
                target = new Socket();
            }
            if (!target.isConnected()) {
                target.connect(new InetSocketAddress(host, port));
            }
            // The host name goes to TlsSocket together with the protocol; the last argument of
            // newTlsSocket is not read.
            return newTlsSocket(host, new TlsClientProtocol(target.getInputStream(),
                    target.getOutputStream(), this.random), 1419454418);
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.createSocket(" + ')');
        }
    }

    public Socket connectNamed(String inetHost, int port  ) throws IOException, UnknownHostException {
        return null;
    }

    public Socket connectDirect(InetAddress addr, int port) throws IOException {
        return null;
    }

    public Socket connectHost(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    public Socket connectProxy(InetAddress address, int port) throws IOException {
        return null;
    }

    public Socket openSocket(InetAddress address, int port) throws IOException {
        return null;
    }

    public Socket openBoundSocket(InetAddress address, int port, InetAddress bindAddr, int localPort) throws IOException {
        return null;
    }

    public Socket openLocalSocket(InetAddress address, int port, InetAddress bindAddr, int localPort) throws IOException {
        return null;
    }

    public Socket openRelaySocket(InetAddress address, int port, InetAddress bindAddr, int localPort) throws IOException {
        return null;
    }

    public Socket openTunnelSocket(InetAddress address, int port, InetAddress bindAddr, int localPort) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.createSocket(" + ')');
        }
    }

    /**
     * dummyFlag is not read. A RuntimeException from the TlsSocket constructor is rethrown through
     * Rectangle.wrapException.
     */
    SSLSocket newTlsSocket( String host, TlsClientProtocol clientProtocol, int dummyFlag ) {
        try {
            return new TlsSocket(this, clientProtocol, host);
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.c(" + ')');
        }
    }


    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress bindAddr, int localPort) throws IOException {
        try {
            return null;
        }
        catch (RuntimeException ex) {
            throw Rectangle.wrapException(ex, "d.createSocket(" + ')');
        }
    }
}
