package stubs.xmppserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evvirio.vchat.api.QueueApi;
import com.evvirio.vchat.bean.AgentAudioServerBean;
import com.selmelin.cowork.AxIMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The queue responder answers the app's own QueueApi: log in, server list, queue positions, invitation, room, result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAxIMAndroidAPI.class)
public class XmppServerTest {

    private static final String WORKGROUP = "user_1@service.example";

    private final XmppServer server = new XmppServer();
    private final LinkedBlockingQueue<JSONObject> messages = new LinkedBlockingQueue<JSONObject>();
    private QueueApi api;

    @After
    public void close() {
        if (api != null) {
            api.StopAgent();
        }
        server.stop();
    }

    /** The next message the queue API hands its listener with this message type. */
    private JSONObject next(int type) throws Exception {
        while (true) {
            JSONObject m = messages.poll(20, TimeUnit.SECONDS);
            assertNotNull("no message " + type, m);
            if (m.getInt("type") == type) {
                return m;
            }
        }
    }

    @Test
    public void queueInviteJoinAndResult() throws Exception {
        server.setTurnMillis(1000);
        int port = server.start(0);

        api = new QueueApi(RuntimeEnvironment.getApplication());
        api.RegisterMessageListener(new AxIMMessageListener() {
            public void HandleMessage(String jMessage, int messageType, int reserved) {
                try {
                    messages.add(new JSONObject(jMessage).put("type", messageType));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        api.RequestAgentAudioServerList("127.0.0.1", port, "androidagent");
        next(1001);
        next(1012);
        List servers = api.GetAgentaudioserverList();
        AgentAudioServerBean first = (AgentAudioServerBean) servers.get(0);
        assertEquals("127.0.0.1", first.getServerIP());

        // someone is already waiting: the agent takes them first, then this user
        server.addWaiting(WORKGROUP, "walk-in");
        api.StartAgent("", "guest", "<param><name>Zhang</name></param>", WORKGROUP, first.getDomain(), null);
        List<Integer> positions = new ArrayList<Integer>();
        positions.add(next(1004).getJSONObject("otherMsg").getInt("waitNum"));
        positions.add(next(1004).getJSONObject("otherMsg").getInt("waitNum"));
        assertEquals("[2, 1]", positions.toString());

        // invited, joined the room (JoinConference presence), queried it, asked the agent for the witness
        next(1009);
        assertEquals("8906", api.getRoomBean().getServer_port());
        JSONObject witness = next(1008);
        assertEquals(181, witness.getInt("code"));
        JSONObject result = witness.getJSONObject("otherMsg");
        assertTrue(result.getBoolean("pass"));
        assertEquals(api.getRoomId(), result.getString("roomId"));
        assertEquals("agent1", result.getString("agentId"));
    }
}
