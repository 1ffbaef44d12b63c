/*
 * Converts InetSocketAddress preference values to and from the text "port@host", for example
 * "8080@localhost". Reading splits at the first '@', checks that the port lies in 0 to 65535, and
 * builds the address from the host name.
 */
package org.lorbevik.jpx.profile.typehandlers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;

import org.lorbevik.jpx.profile.JpxProfileTypeHandler;
import org.lorbevik.jpx.util.JpxContract;

/** A type-handler for storing directly preferences of {@code java.net.InetSocketAddress} values.
 */
public class JpxProfileInetSocketAddressHandler extends JpxProfileTypeHandler {
    /** {@inheritDoc} */
    public Class<?> getType() {
        return InetSocketAddress.class;
    }

    /** {@inheritDoc} */
    public String valueToString(Object value) {
        JpxContract.ensureParameter(value != null, "value");
        JpxContract.ensureParameter(value instanceof InetSocketAddress, "value");

        InetSocketAddress socketAddress = (InetSocketAddress)value;

        InetAddress addr = socketAddress.getAddress();
        // getAddress is null for an unresolved socket address. In that case the stored host name
        // is written instead.
        if (addr == null) {
            return socketAddress.getPort() + "@" + socketAddress.getHostName();
        } else {
            // InetAddress.getHostName may perform a reverse name lookup when the address was made
            // from an IP literal, so writing can block.
            return socketAddress.getPort() + "@" + addr.getHostName();
        }
    }

    /** {@inheritDoc} */
    public Object stringToValue(String s) throws ParseException {
        JpxContract.ensureParameter(s != null, "s");

        // With a limit of 2, everything after the first '@' is kept as the host.
        String[] components = s.split("@", 2);

        if (components.length == 2) {
            int port;
            try {
                port = Integer.parseInt(components[0]);
            } catch (NumberFormatException ex) {
                throw new ParseException(s, 0);
            }
            // The port is range-checked here because the InetSocketAddress constructor throws
            // IllegalArgumentException for values outside 0 to 65535, not ParseException.
            if (port >= 0 && port <= 0xFFFF) {
                // This constructor tries to resolve the host name. If the name cannot be resolved,
                // the result is an unresolved address rather than an exception.
                return new InetSocketAddress(components[1], port);
            } else {
                throw new ParseException(s, 0);
            }
        } else {
            throw new ParseException(s, 0);
        }
    }
}
