// Stands in for the AWS services that the served AWS SDK (aws-android-sdk-core/-iot) reaches for the
// camera robot: Cognito Identity (GetCredentialsForIdentity), IoT (DescribeThing), IoT Data (thing
// shadows) and the IoT MQTT broker over WebSocket (wss://<endpoint>/mqtt). One TLS server on
// <norvato.host>:443; the AWS host names reach it through the JVM's hosts file (jdk.net.hosts.file,
// written here) and its certificate is the key store the test JVM trusts (javax.net.ssl.trustStore).
// Signatures are not checked. State lives in AwsIot.
package com.norvato.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolConfig;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.mqtt.MqttConnAckMessage;
import io.netty.handler.codec.mqtt.MqttConnectReturnCode;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttEncoder;
import io.netty.handler.codec.mqtt.MqttMessage;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttMessageIdVariableHeader;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.codec.mqtt.MqttSubscribeMessage;
import io.netty.handler.codec.mqtt.MqttTopicSubscription;
import io.netty.handler.codec.mqtt.MqttUnsubscribeMessage;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.AttributeKey;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;

final class AwsCloud {
    static final String REGION = "us-east-1";
    /** The IoT endpoint the camera login names: the MQTT broker and the IoT Data (shadow) host. */
    static final String ENDPOINT = "robots.iot." + REGION + ".amazonaws.com";
    /** IoT Data's client takes the login's endpoint, but its region setting then names the regional one. */
    private static final String[] HOSTS = {ENDPOINT, "cognito-identity." + REGION + ".amazonaws.com", "iot." + REGION + ".amazonaws.com",
            "data.iot." + REGION + ".amazonaws.com"};
    private static final Pattern THING = Pattern.compile("/things/([^/?]+)(/shadow)?(\\?.*)?");
    private static final AttributeKey<Set<String>> FILTERS = AttributeKey.valueOf("filters");
    private static final List<Channel> CLIENTS = new CopyOnWriteArrayList<>();

    private AwsCloud() {
    }

    static void start() {
        try {
            listen();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void listen() throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            Files.write(Paths.get(hosts), ("127.0.0.1 localhost\n" + CloudStandIn.host() + " " + String.join(" ", HOSTS) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) return;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SslContext ssl = SslContextBuilder.forServer(kmf).sslContextProvider(Security.getProvider("SunJSSE")).build();
        AwsIot.listen(AwsCloud::deliver);
        new ServerBootstrap()
                .group(new NioEventLoopGroup(1, CloudStandIn::daemon))
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new HttpServerCodec(), new HttpObjectAggregator(1 << 20), new Rest());
                    }
                })
                .bind(CloudStandIn.host(), 443).sync();
    }

    /** Cognito, DescribeThing and shadows; /mqtt turns the connection into the MQTT broker's. */
    private static final class Rest extends SimpleChannelInboundHandler<FullHttpRequest> {
        Rest() {
            super(false);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            if (request.uri().startsWith("/mqtt")) {
                ctx.pipeline().addLast(new WebSocketServerProtocolHandler(WebSocketServerProtocolConfig.newBuilder()
                        .websocketPath("/mqtt").subprotocols("mqtt").checkStartsWith(true).build()), new FromFrames(), new ToFrames(),
                        new MqttDecoder(), MqttEncoder.INSTANCE, new Broker());
                ctx.pipeline().remove(this);
                ctx.fireChannelRead(request);
                return;
            }
            try {
                String body = request.content().toString(StandardCharsets.UTF_8);
                String target = request.headers().get("X-Amz-Target", "");
                // The pattern drops any query string, so a request for a named shadow (?name=)
                // reaches the thing's classic shadow here, unlike AWS IoT Data, which keeps named
                // shadows apart.
                Matcher thing = THING.matcher(request.uri());
                Object reply;
                int status = 200;
                if (target.endsWith(".GetCredentialsForIdentity")) {
                    reply = credentials(JsonParser.parseString(body).getAsJsonObject());
                } else if (thing.matches() && thing.group(2) == null && request.method() == HttpMethod.GET) {
                    reply = AwsIot.thing(thing.group(1));
                } else if (thing.matches() && request.method() == HttpMethod.GET) {
                    reply = AwsIot.document(thing.group(1));
                } else if (thing.matches() && request.method() == HttpMethod.POST) {
                    // Only state.desired is passed on here; in AWS IoT Data an update may also
                    // write state.reported, which this stub ignores.
                    JsonObject state = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("state");
                    reply = AwsIot.desire(thing.group(1), state.getAsJsonObject("desired"));
                } else {
                    // Every other route gets 404 here, including a shadow DELETE, which AWS IoT
                    // Data serves.
                    status = 404;
                    reply = "{\"message\":\"no such resource\"}";
                }
                respond(ctx, status, reply.toString());
            } finally {
                request.release();
            }
        }
    }

    /**
     * This stub returns the same fixed credentials for any identity and echoes the request's
     * IdentityId back, while Cognito checks the identity before it issues keys.
     */
    private static JsonObject credentials(JsonObject request) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "ASIASTANDIN");
        credentials.addProperty("SecretKey", "stand-in-secret");
        credentials.addProperty("SessionToken", "stand-in-session");
        credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
        JsonObject reply = new JsonObject();
        reply.add("IdentityId", request.get("IdentityId"));
        reply.add("Credentials", credentials);
        return reply;
    }

    private static void respond(ChannelHandlerContext ctx, int status, String body) {
        DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status),
                Unpooled.copiedBuffer(body, StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json");
        response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        ctx.writeAndFlush(response);
    }

    private static final class FromFrames extends MessageToMessageDecoder<BinaryWebSocketFrame> {
        @Override
        protected void decode(ChannelHandlerContext ctx, BinaryWebSocketFrame frame, List<Object> out) {
            out.add(frame.content().retain());
        }
    }

    private static final class ToFrames extends MessageToMessageEncoder<ByteBuf> {
        @Override
        protected void encode(ChannelHandlerContext ctx, ByteBuf bytes, List<Object> out) {
            out.add(new BinaryWebSocketFrame(bytes.retain()));
        }
    }

    /** MQTT 3.1.1: a session's subscriptions are its channel's topic filters; every publish goes through AwsIot. */
    private static final class Broker extends SimpleChannelInboundHandler<MqttMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, MqttMessage message) {
            Channel channel = ctx.channel();
            switch (message.fixedHeader().messageType()) {
                case CONNECT:
                    // This stub accepts every CONNECT and keeps any earlier session with the same
                    // client id open, while AWS IoT disconnects the older connection.
                    channel.attr(FILTERS).set(ConcurrentHashMap.newKeySet());
                    CLIENTS.add(channel);
                    MqttConnAckMessage ack = MqttMessageBuilders.connAck().returnCode(MqttConnectReturnCode.CONNECTION_ACCEPTED).build();
                    ctx.writeAndFlush(ack);
                    break;
                case SUBSCRIBE:
                    MqttSubscribeMessage subscribe = (MqttSubscribeMessage) message;
                    List<Integer> granted = new ArrayList<>();
                    for (MqttTopicSubscription s : subscribe.payload().topicSubscriptions()) {
                        channel.attr(FILTERS).get().add(s.topicName());
                        granted.add(Math.min(s.qualityOfService().value(), 1));
                    }
                    ctx.writeAndFlush(MqttMessageBuilders.subAck().packetId(subscribe.variableHeader().messageId())
                            .addGrantedQoses(granted.stream().map(MqttQoS::valueOf).toArray(MqttQoS[]::new)).build());
                    AwsIot.retained().forEach((topic, payload) -> {
                        if (subscribe.payload().topicSubscriptions().stream().anyMatch(s -> matches(s.topicName(), topic))) send(channel, topic, payload);
                    });
                    break;
                case UNSUBSCRIBE:
                    MqttUnsubscribeMessage unsubscribe = (MqttUnsubscribeMessage) message;
                    channel.attr(FILTERS).get().removeAll(unsubscribe.payload().topics());
                    ctx.writeAndFlush(MqttMessageBuilders.unsubAck().packetId(unsubscribe.variableHeader().messageId()).build());
                    break;
                case PUBLISH:
                    MqttPublishMessage publish = (MqttPublishMessage) message;
                    if (publish.fixedHeader().qosLevel() == MqttQoS.AT_LEAST_ONCE) {
                        ctx.writeAndFlush(MqttMessageBuilders.pubAck().packetId(publish.variableHeader().packetId()).build());
                    }
                    AwsIot.publish(publish.variableHeader().topicName(), ByteBufUtil.getBytes(publish.payload()));
                    break;
                case PINGREQ:
                    ctx.writeAndFlush(MqttMessage.PINGRESP);
                    break;
                case DISCONNECT:
                    ctx.close();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            CLIENTS.remove(ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private static void deliver(String topic, byte[] payload) {
        for (Channel channel : CLIENTS) {
            if (channel.attr(FILTERS).get().stream().anyMatch(f -> matches(f, topic))) send(channel, topic, payload);
        }
    }

    private static void send(Channel channel, String topic, byte[] payload) {
        // Every delivery goes out at QoS 0 here, whatever the subscription was granted, while AWS
        // IoT delivers at the lower of the publish QoS and the granted QoS.
        channel.writeAndFlush(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.wrappedBuffer(payload)).build());
    }

    /** MQTT topic filter: + is one level, a final # the rest. */
    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1), t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            // A leading # or + also matches topics that begin with $, such as AWS IoT's reserved
            // $aws/ topics; MQTT 3.1.1 keeps those topics out of filters that start with a
            // wildcard.
            if (f[i].equals("#")) return true;
            if (i >= t.length || !(f[i].equals("+") || f[i].equals(t[i]))) return false;
        }
        return f.length == t.length;
    }
}
