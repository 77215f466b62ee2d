/*
 * Fetches the URL held by a UrlRequest over HTTP or HTTPS, and also runs two groups of script
 * opcodes that either read client state or change a widget. process, handleResponse and
 * handleError follow the same path. Each picks an opener by protocol (openWrapped for http,
 * openSecure for https), hands the connection to readInto, then marks the request done and
 * disconnects; any other protocol only marks it done. The HTTPS openers install one shared, lazily
 * created TlsSocketFactory.instance when useCustomSsl is false. The two static opcode runners pop
 * their arguments from ScriptStack, push a result or change a widget, and return 1 when they
 * handled the opcode or 2 when it is not one of theirs.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extends UrlRequester and overrides its process, handleResponse and handleError hooks. The many
 * open* helpers all obtain a URLConnection from request.url and pass it through configure before
 * returning it.
 */
public class HttpConnector extends UrlRequester {
    /**
     * This static constant is fixed at 16384. The constructor takes its own bufferSize, and that
     * argument is the value handed to the superclass.
     */
    static final int BUFFER_SIZE = 16384;
    static CachedArchive sharedHandle;
    /**
     * Is read by every HTTPS opener. Only when it is false does the connection get
     * TlsSocketFactory.instance as its socket factory; when it is true, the connection keeps
     * whatever factory HttpsURLConnection gives it by default.
     */
    final boolean useCustomSsl;

    public HttpConnector(boolean useCustomSsl, int bufferSize) {
        // The buffer size is stored by UrlRequester, not by this class.
        super(bufferSize);
        this.useCustomSsl = useCustomSsl;
    }

    /**
     * process has one extra rule compared with the other two handlers: for http with state 3 or
     * more, it returns before opening anything and leaves request.done unset. Errors are also
     * handled differently: an IOException is swallowed after cleanup, while any other Throwable is
     * rethrown after cleanup.
     */
    @Override
    void process(UrlRequest request, byte state) throws IOException {
        try {
            URLConnection connection = null;
            try {
                String protocol = request.url.getProtocol();
                if (protocol.equals("http")) {
                    // This early return skips readInto and the final done/disconnect block. A
                    // request handled this way is not marked done.
                    if (state >= 3) {
                        return;
                    }
                    // http goes through openWrapped, which opens and configures the connection but
                    // does not contact the server yet.
                    connection = openWrapped(request, (short) -23057);
                } else if (protocol.equals("https")) {
                    // https goes through openSecure, which may also set up the shared TLS socket
                    // factory.
                    connection = openSecure(request, -709933919);
                } else {
                    // For any protocol other than http or https, such as file or ftp, the request
                    // is marked finished without a connection ever being opened.
                    request.done = true;
                    return;
                }
                // readInto is the only step that transfers data. Any IOException it raises lands
                // in the catch below, where the connection is still reachable for disconnect.
                readInto(connection, request, (byte) 54);
            } catch (IOException exception) {
                // done is set before the state check, so even the early return below leaves the
                // request marked finished.
                request.done = true;
                if (null != connection) {
                    // With state 3 or more, this path returns without disconnecting the connection
                    // it opened.
                    if (state >= 3) {
                        return;
                    }
                    // An HttpsURLConnection is also an HttpURLConnection, so https connections are
                    // disconnected by this first branch.
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    } else if (connection instanceof HttpsURLConnection) {
                        if (state >= 3) {
                            return;
                        }
                        ((HttpsURLConnection) connection).disconnect();
                    }
                }
                // Returning normally means an I/O failure never reaches the caller as an
                // exception; it can only see that done is true.
                return;
            } catch (Throwable throwable) {
                // Any non-IO failure, including errors, also marks the request done and
                // disconnects before it propagates.
                request.done = true;
                if (null != connection) {
                    if (state >= 3) {
                        // This IllegalStateException, and a rethrown RuntimeException, are both
                        // caught by the outer catch and wrapped. Checked errors and Errors pass
                        // through unwrapped.
                        throw new IllegalStateException();
                    }
                    if (connection instanceof HttpURLConnection) {
                        if (state >= 3) {
                            throw new IllegalStateException();
                        }
                        ((HttpURLConnection) connection).disconnect();
                    } else if (connection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) connection).disconnect();
                    }
                }
                // Rethrowing the caught Throwable compiles because IOException was already handled
                // above, so only unchecked throwables can reach here.
                throw throwable;
            }
            // This is reached only when readInto completes without throwing. Cleanup here mirrors
            // the catch blocks, so every path that opened a connection and did not return early
            // disconnects it.
            request.done = true;
            if (null != connection) {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                } else if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).disconnect();
                }
            }
        } catch (RuntimeException exception) {
            // A RuntimeException from anywhere in process is rethrown through
            // Rectangle.wrapException with a short tag string naming this method.
            throw Rectangle.wrapException(exception, "cc.c(" + ')');
        }
    }

    /**
     * Makes no protocol check and does not cast. URLConnection.openConnection only creates the
     * connection object; the network is not touched until the connection is used.
     */
    URLConnection openDirect(UrlRequest request) throws IOException {
        URLConnection connection = request.url.openConnection();
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Its body matches openDirect: open, configure, return, with no wrapping of exceptions.
     */
    URLConnection openUnsecured(UrlRequest request) throws IOException {
        URLConnection connection = request.url.openConnection();
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * sourceType is only examined when the shared factory still has to be created. At that point,
     * a value of 1189761114 or more makes the call fail instead of creating it.
     */
    URLConnection openSecure(UrlRequest request, int sourceType) throws IOException {
        try {
            // The cast throws ClassCastException for a non-https URL. Being a RuntimeException, it
            // is wrapped by the catch below; the handlers call this only after checking for
            // "https".
            HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
            if (!useCustomSsl) {
                // The factory is created lazily on first use and then reused by every later HTTPS
                // connection from any HttpConnector, since the field is static.
                if (TlsSocketFactory.instance == null) {
                    if (sourceType >= 1189761114) {
                        throw new IllegalStateException();
                    }
                    TlsSocketFactory.instance = new TlsSocketFactory();
                }

                // The factory is set before configure runs, so configure already sees the
                // connection with its TLS setup in place.
                connection.setSSLSocketFactory(TlsSocketFactory.instance);
            }
            configure(connection, 1514770635);
            return connection;
        } catch (RuntimeException exception) {
            // Runtime failures, including the cast failure and the IllegalStateException above,
            // are wrapped with this method's tag.
            throw Rectangle.wrapException(exception, "cc.a(" + ')');
        }
    }

    @Override
    void handleResponse(UrlRequest request) throws IOException {
        // connection is declared outside the try so the finally block can disconnect it whatever
        // happened after it was opened.
        URLConnection connection = null;
        try {
            // The protocol string is compared exactly, so an upper-case "HTTP" counts as
            // unsupported. URL normalises the protocol to lower case, however, so this rarely
            // matters.
            String protocol = request.url.getProtocol();
            if (protocol.equals("http")) {
                connection = openWrapped(request, (short) -16270);
            } else if (protocol.equals("https")) {
                connection = openSecure(request, -1370910318);
            } else {
                request.done = true;
                return;
            }
            // An IOException from here or from the openers is swallowed by the empty catch. Any
            // other exception propagates, but only after the finally block has run.
            readInto(connection, request, (byte) 89);
        } catch (IOException exception) {
            // the request is marked done and the connection closed below
        } finally {
            // finally also runs on the early return for an unsupported protocol. In that case
            // connection is still null, so only done is set.
            request.done = true;
            if (null != connection) {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                } else if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).disconnect();
                }
            }
        }
    }

    /**
     * Has the same open-and-configure body as openDirect and openUnsecured.
     */
    URLConnection openPlain(UrlRequest request) throws IOException {
        URLConnection connection = request.url.openConnection();
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Yet again near identical to the others
     */
    @Override
    void handleError(UrlRequest request) throws IOException {
        URLConnection connection = null;
        try {
            String protocol = request.url.getProtocol();
            if (protocol.equals("http")) {
                // Only the extra values passed to openWrapped, openSecure and readInto differ from
                // handleResponse; the control flow is the same.
                connection = openWrapped(request, (short) 25419);
            } else if (protocol.equals("https")) {
                connection = openSecure(request, -241391528);
            } else {
                request.done = true;
                return;
            }
            readInto(connection, request, (byte) 95);
        } catch (IOException exception) {
            // the request is marked done and the connection closed below
        } finally {
            // Because this is a finally block, done is set and the connection released even when
            // readInto throws a RuntimeException that then leaves this method.
            request.done = true;
            if (null != connection) {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                } else if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).disconnect();
                }
            }
        }
    }

    /**
     * Returns an unconnected, configured connection for any protocol that request.url supports.
     */
    URLConnection openStandard(UrlRequest request) throws IOException {
        URLConnection connection = request.url.openConnection();
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Quite repetitive with openPlain and openStandard
     */
    URLConnection openWrapped(UrlRequest request, short sourceType) throws IOException {
        // Unlike openDirect, openPlain and the others, this one wraps a RuntimeException from
        // openConnection or configure with its own tag; sourceType plays no part in the result.
        try {
            URLConnection connection = request.url.openConnection();
            configure(connection, 1514770635);
            return connection;
        } catch (RuntimeException exception) {
            throw Rectangle.wrapException(exception, "cc.b(" + ')');
        }
    }

    /**
     * Has the same body as openDirect; an IOException from openConnection reaches the caller
     * unchanged.
     */
    URLConnection openBasic(UrlRequest request) throws IOException {
        URLConnection connection = request.url.openConnection();
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Matches openSecure without the sourceType guard and without wrapping, so a
     * ClassCastException for a non-https URL reaches the caller directly.
     */
    URLConnection openSecureDefault(UrlRequest request) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
        if (!useCustomSsl) {
            if (TlsSocketFactory.instance == null) {
                TlsSocketFactory.instance = new TlsSocketFactory();
            }

            connection.setSSLSocketFactory(TlsSocketFactory.instance);
        }
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Has the same body as openSecureDefault and shares the same static TlsSocketFactory.instance.
     */
    URLConnection openSecureWithFactory(UrlRequest request) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
        if (!useCustomSsl) {
            if (TlsSocketFactory.instance == null) {
                TlsSocketFactory.instance = new TlsSocketFactory();
            }

            connection.setSSLSocketFactory(TlsSocketFactory.instance);
        }
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Has the same body as openSecureDefault; nothing here makes it differ when useCustomSsl is
     * true.
     */
    URLConnection openSecureCustom(UrlRequest request) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
        if (!useCustomSsl) {
            if (TlsSocketFactory.instance == null) {
                TlsSocketFactory.instance = new TlsSocketFactory();
            }

            connection.setSSLSocketFactory(TlsSocketFactory.instance);
        }
        configure(connection, 1514770635);
        return connection;
    }

    /**
     * Handles opcodes 3300–3318 and 3321–3327 and returns 1 for them; every other opcode,
     * including 3319 and 3320, returns 2 with the stack untouched. context and dummy are not read.
     * Most branches throw IllegalStateException unless sourceType is above 1140731702. That
     * exception is then wrapped by the final catch.
     */
    static int runClientOpcode(int opcode, ScriptContext context, boolean dummy, int sourceType) {
        try {
            // Takes no arguments; it only pushes client.cycle.
            if (3300 == opcode) {
                // The guard sits before any stack change, so a rejected call leaves ScriptStack as
                // it was.
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                // This is the push pattern used throughout: intStackSize is raised first, and the
                // value is written into the slot just below the new size.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.cycle * 1165332781;
                return 1;
            } else if (opcode == 3301) {
                // The two-argument pattern: intStackSize is lowered once, and the arguments are
                // read from that slot and the one after it. The first value is therefore the one
                // pushed earlier.
                ScriptStack.intStackSize -= 107381182;
                int first = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int second = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
                // There is no sourceType guard on this branch or on 3302.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = OptionEntry.lookupIndexValue(first, second, (short) 28556);
                return 1;
            } else if (3302 == opcode) {
                ScriptStack.intStackSize -= 107381182;
                int first = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int second = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = IndexLookup.lookupValue(first, second, -1298476706);
                return 1;
            } else if (3303 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStackSize -= 107381182;
                int first = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
                int second = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
                // Same two-argument shape as 3301, but the result comes from
                // FriendsChatMember2.sumCounts.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = FriendsChatMember2.sumCounts(first, second, (short) 26173);
                return 1;
            } else if (opcode == 3304) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int id = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // Pops a sequence id and pushes the priority of the definition that
                // SequenceUtils.loadDefinition returns for it.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = SequenceUtils.loadDefinition(id, (byte) 0).priority * 1156383587;
                return 1;
            } else if (opcode == 3305) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // The popped index is not range-checked. An index outside currentLevels throws
                // ArrayIndexOutOfBoundsException, which surfaces wrapped.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.currentLevels[index];
                return 1;
            } else if (opcode == 3306) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // Reads client.levels, where 3305 reads currentLevels; the pop-index-then-push
                // shape is the same.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.levels[index];
                return 1;
            } else if (opcode == 3307) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // Same shape again, reading from client.experience.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.experience[index];
                return 1;
            } else if (3308 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                // packs level, x and y into one int
                int level = -1028329921 * RuntimeGlobals.plane;
                // x and y are the local player's coordinates shifted right by 7 (divided by 128,
                // rounding down), each plus an offset taken from PageState.pendingCount or
                // WorldMapRegion.instanceCount respectively.
                int x = -1981589143 * PageState.pendingCount + (RuneClient.localPlayer.x * -1041677133 >> 7);
                int y = WorldMapRegion.instanceCount * -1682284031 + (1623549859 * RuneClient.localPlayer.y >> 7);
                // Layout is level in bits 28 and up, x in bits 14–27 and y in bits 0–13. Example:
                // level 1, x 3200, y 3200 gives 268435456 + 52428800 + 3200 = 320867456. x and y
                // must stay within 0–16383, or they spill into the next field.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = y + ((x << 14) + (level << 28));
                return 1;
            } else if (opcode == 3309) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int packed = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // Takes back the middle 14-bit field. For 320867456, shifting right by 14 gives
                // 19584, and masking with 16383 leaves 3200.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = packed >> 14 & 16383;
                return 1;
            } else if (opcode == 3310) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int packed = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // The arithmetic shift keeps the sign, so a packed value with bit 31 set gives a
                // negative result. For 320867456 it gives 1.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = packed >> 28;
                return 1;
            } else if (3311 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                int packed = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // Keeps only the low 14 bits: 320867456 & 16383 is 3200.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = packed & 16383;
                return 1;
            } else if (3312 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                // The boolean is pushed as 1 for true and 0 for false, the same encoding 3323
                // uses.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.featureEnabled ? 1 : 0;
                return 1;
            } else if (opcode == 3313) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStackSize -= 107381182;
                // These three branches repeat 3301–3303 with 32768 added to the first argument
                // before the lookup. For example, a script value of 5 reaches
                // OptionEntry.lookupIndexValue as 32773.
                int first = 32768 + ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int second = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = OptionEntry.lookupIndexValue(first, second, (short) 31028);
                return 1;
            } else if (3314 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStackSize -= 107381182;
                int first = 32768 + ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
                int second = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = IndexLookup.lookupValue(first, second, 566312768);
                return 1;
            } else if (opcode == 3315) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStackSize -= 107381182;
                int first = 32768 + ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int second = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1];
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = FriendsChatMember2.sumCounts(first, second, (short) 29641);
                return 1;
            } else if (3316 == opcode) {
                // Pushes the access level only when it is 2 or more; lower values are pushed as 0.
                // For example, 1 gives 0 and 3 gives 3. The sourceType guard applies only to the
                // first case.
                if (2096379489 * client.accessLevel >= 2) {
                    if (sourceType <= 1140731702) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.accessLevel * 2096379489;
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 0;
                }

                return 1;
            } else if (3317 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.sessionValue * 1319778895;
                return 1;
            } else if (3318 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -955103455 * client.worldId;
                return 1;
            } else if (opcode == 3321) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -532915775 * client.runEnergy;
                return 1;
            } else if (3322 == opcode) {
                // This branch has no sourceType guard.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = -806074421 * client.weight;
                return 1;
            } else if (3323 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.optionEnabled ? 1 : 0;
                return 1;
            } else if (3324 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 285959915 * client.currentWorldId;
                return 1;
            } else if (3325 == opcode) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                // Lowers intStackSize once for four arguments. They are read in push order as low,
                // middle, high and offset.
                ScriptStack.intStackSize -= 214762364;
                int low = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize];
                int middle = ScriptStack.intStack[1 + ScriptStack.intStackSize * 2002811679];
                int high = ScriptStack.intStack[2 + 2002811679 * ScriptStack.intStackSize];
                int offset = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 3];
                // Uses the same bit layout as 3308, with offset added on top. Example: low 3200,
                // middle 3200, high 1, offset 0 gives 320867456, which 3309–3311 split back into
                // 3200, 1 and 3200.
                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = low + (middle << 14) + (high << 28) + offset;
                return 1;
            } else if (opcode == 3326) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = client.modeValue * 1995242549;
                return 1;
            } else if (opcode == 3327) {
                if (sourceType <= 1140731702) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = 1250215341 * client.stateValue;
                return 1;
            } else {
                // Returning 2 tells the caller that the opcode belongs to another handler; nothing
                // was popped or pushed.
                return 2;
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including a bad array index or a failed guard, is rethrown
            // wrapped with this method's tag.
            throw Rectangle.wrapException(e, "cc.o(" + ')');
        }
    }

    /**
     * Applies one widget property change per call. It returns 1 for opcodes 1100–1127 and
     * 1129–1132 (and the same set plus 1000 when a widget id is given), and 2 otherwise; 1128 is
     * not handled. Most branches require dummy to equal 479246121 and throw IllegalStateException
     * before they change anything if it does not. context is not read.
     */
    static int runWidgetOpcode(int opcode, ScriptContext context, boolean terminateOnNull, int dummy) {
        try {
            Widget2 widget;
            int tileSource = -1;
            // For opcodes 2000 and above, the widget id is popped first, so it must be the last
            // value pushed, after the opcode's own arguments. The opcode is then reduced by 1000:
            // 2101 runs the 1101 branch on the widget found by that id.
            if (opcode >= 2000) {
                opcode -= 1000;
                // tileSource stays -1 on the other path. 1120 uses this to tell whether a widget
                // id was supplied.
                tileSource = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                widget = SpotAnimationDefinition.getTile(tileSource, (short) -17458);
            } else {
                // Without an id, terminateOnNull chooses TextureManager.sharedLoader; when it is
                // false, MenuAction2.activeComponent is used instead.
                if (terminateOnNull) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    widget = TextureManager.sharedLoader;
                } else {
                    widget = MenuAction2.activeComponent;
                }
            }

            if (opcode == 1100) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // Pops two values: horizontal scroll first, then vertical scroll.
                ScriptStack.intStackSize -= 107381182;
                widget.scrollX = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize] * 1934654435;
                // The horizontal scroll is capped at scrollWidth minus width, then raised to 0 if
                // negative. With scrollWidth 300 and width 100, a request of 250 becomes 200 and
                // -5 becomes 0. If scrollWidth is smaller than width, the cap is negative and the
                // result ends at 0.
                if (351052235 * widget.scrollX > 1613861837 * widget.scrollWidth - widget.width * 1859270101) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    widget.scrollX = 1695124935 * widget.scrollWidth - widget.width * -976022817;
                }

                if (351052235 * widget.scrollX < 0) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    widget.scrollX = 0;
                }

                // The vertical scroll follows the same cap-then-floor order, using scrollHeight
                // and height.
                widget.scrollY = ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize] * -1586343355;
                if (widget.scrollY * -1379340147 > 1133487529 * widget.scrollHeight - widget.height * -1842398077) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    widget.scrollY = widget.scrollHeight * 1191823501 - -579648177 * widget.height;
                }

                if (-1379340147 * widget.scrollY < 0) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    widget.scrollY = 0;
                }

                // Almost every branch that changes something visible ends with this invalidate
                // call, so the widget is redrawn.
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1101 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.color = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 1210980183;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1102 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // A value of exactly 1 means true; 0, 2 or -1 all give false. 1107, 1111, 1115,
                // 1118, 1119, 1126 and 1127 read their flags the same way.
                widget.filled = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1103 == opcode) {
                // Sets the top transparency without the dummy guard; 1124 sets the bottom
                // transparency.
                widget.transparencyTop = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 702572387;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1104) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.lineWidth = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * -1594039135;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1105) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.spriteId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * -1061432481;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1106 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.spriteAngle = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 267353079;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1107) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                Widget2 obj;
                obj = widget;
                boolean flag = (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1);
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }
                obj.spriteTiled = flag;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1108 == opcode) {
                // modelType is set to a fixed value before modelId, so every 1108 call replaces
                // whatever model type the widget had.
                widget.modelType = -2004285025;
                widget.modelId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * -910498343;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1109) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // Pops six values, read in push order: offset X, offset Y, angles X, Y and Z, then
                // zoom.
                ScriptStack.intStackSize -= 322143546;
                widget.modelOffsetX = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize] * -247858895;
                widget.modelOffsetY = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 1] * 1272940001;
                widget.modelAngleX = 2068289555 * ScriptStack.intStack[2 + ScriptStack.intStackSize * 2002811679];
                widget.modelAngleY = 2039588883 * ScriptStack.intStack[3 + ScriptStack.intStackSize * 2002811679];
                widget.modelAngleZ = 1913110521 * ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 4];
                widget.modelZoom = ScriptStack.intStack[ScriptStack.intStackSize * 2002811679 + 5] * -1510794619;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1110) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                int sequence = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                // The frame and frame cycle are reset, and the widget invalidated, only when the
                // sequence actually changes. Passing the current sequence again does not restart
                // the animation.
                if (widget.sequenceId * 1441681381 != sequence) {
                    widget.sequenceId = -756722195 * sequence;
                    widget.sequenceFrame = 0;
                    widget.sequenceFrameCycle = 0;
                    WidgetRefresh.invalidate(widget, 2002811679);
                }

                return 1;
            } else if (1111 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.orthographic = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1112) {
                // Strings come from ScriptStack.stringStack, and VarbitDefinition.cachedIndex
                // serves as that stack's position. It is lowered the same way intStackSize is for
                // an int pop.
                String text = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // Both the assignment and the redraw are skipped when the text is unchanged.
                if (!text.equals(widget.text)) {
                    widget.text = text;
                    WidgetRefresh.invalidate(widget, 2002811679);
                }
                return 1;
            } else if (1113 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.fontId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * -1877969083;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1114 == opcode) {
                // Pops three values in push order: horizontal alignment, vertical alignment and
                // line height.
                ScriptStack.intStackSize -= 161071773;
                widget.textXAlignment = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize] * 1392438837;
                widget.textYAlignment = ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1] * 1832375697;
                widget.textLineHeight = ScriptStack.intStack[2 + 2002811679 * ScriptStack.intStackSize] * 74817917;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1115 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                Widget2 obj;
                obj = widget;
                boolean flag = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }
                obj.textShadowed = flag;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1116 == opcode) {
                widget.outline = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 1694412163;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1117 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.shadowColor = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 748403605;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1118) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                Widget2 obj;
                obj = widget;
                boolean flag = (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1);
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }
                obj.flippedVertically = flag;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1119) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                Widget2 obj;
                obj = widget;
                boolean flag = (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1);
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }
                obj.flippedHorizontally = flag;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1120) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStackSize -= 107381182;
                widget.scrollWidth = 345346309 * ScriptStack.intStack[ScriptStack.intStackSize * 2002811679];
                widget.scrollHeight = -2145857895 * ScriptStack.intStack[1 + 2002811679 * ScriptStack.intStackSize];
                WidgetRefresh.invalidate(widget, 2002811679);
                if (-1 != tileSource) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    // Children are laid out again only when the widget was found by id and its
                    // type is 0. The upper 16 bits of that id select the entry in
                    // FileGroupCache.groups; for example, id 0x00A40002 uses groups[164].
                    if (0 == widget.type * -1424425987) {
                        if (dummy != 479246121) {
                            throw new IllegalStateException();
                        }

                        WidgetLayout.layoutChildren(FileGroupCache.groups[tileSource >> 16], widget, false, 1865392719);
                    }
                }
                return 1;
            } else if (1121 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // The widget is invalidated through UsernameChars by id and child index, and also
                // by reference, and it becomes client.selectedWidget.
                UsernameChars.invalidateWidget(-872148407 * widget.id, -1302105045 * widget.childIndex, -1246860171);
                client.selectedWidget = widget;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (opcode == 1122) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.secondaryColor = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 1511207161;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1123 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.color2 = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 160240611;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1124 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                widget.transparencyBottom = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] * 1649129985;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1125 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                int fillTypeId = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
                FillType fillType = (FillType) VarpBits.findDecorationById(WeightComparator.getSortModes(392614583), fillTypeId, -1950343491);
                // An id that VarpBits.findDecorationById cannot resolve leaves the fill type
                // unchanged and triggers no redraw.
                if (fillType != null) {
                    if (dummy != 479246121) {
                        throw new IllegalStateException();
                    }

                    widget.fillType = fillType;
                    WidgetRefresh.invalidate(widget, 2002811679);
                }

                return 1;
            } else if (1126 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // clickThrough here and clipChildren in 1127 are set without calling invalidate.
                boolean flag = (ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1);
                boolean value = flag;
                widget.clickThrough = value;
                return 1;
            } else if (opcode == 1127) {
                boolean flag = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679] == 1;
                widget.clipChildren = flag;
                return 1;
            } else if (opcode == 1129) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                String targetText = ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563];
                // Unlike 1112, the target text is assigned and invalidated even when it is
                // unchanged.
                widget.targetText = targetText;
                WidgetRefresh.invalidate(widget, 2002811679);
                return 1;
            } else if (1130 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // The popped string goes to Widget2.applyText together with
                // MessageCache.messageState and a value from Response.getSeedValue; this branch
                // itself does not invalidate.
                widget.applyText(ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563], MessageCache.messageState, Response.getSeedValue(-1966674441));
                return 1;
            } else if (opcode == 1131) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStackSize -= 107381182;
                // The two popped ints go to setIntPair in push order.
                widget.setIntPair(ScriptStack.intStack[ScriptStack.intStackSize * 2002811679], ScriptStack.intStack[2002811679 * ScriptStack.intStackSize + 1], 1326660346);
                return 1;
            } else if (1132 == opcode) {
                if (dummy != 479246121) {
                    throw new IllegalStateException();
                }

                // Java evaluates arguments left to right, so the string stack is popped before the
                // int stack.
                widget.setTextEntry(ScriptStack.stringStack[(VarbitDefinition.cachedIndex -= 1053593547) * 1302830563], ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679], (byte) -85);
                return 1;
            } else {
                // An unhandled opcode returns 2 but may already have popped a widget id when the
                // opcode was 2000 or above.
                return 2;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "cc.w(" + ')');
        }
    }
}
