package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.command.parameter.ActionCommand;
import app.dashboard.model.ActionCommandAcknowledgement;
import app.dashboard.model.LoginObject;
import app.dashboard.model.LogoutObject;
import app.dashboard.model.PulseApiError;
import app.model.api.envelope.ClientCredentials;
import app.model.api.envelope.PcsProviderNestToken;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The requests app.net builds go to the hosts the code names; the "pulse.server" setting sends
 * them to the stand-in, whose answers parse into the app's models or take the error path.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientStandInTest {

    private StubServer server;
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.url());
        AppHolder.instance.init(RuntimeEnvironment.getApplication());
        client = AppHolder.instance.serviceConfig;
        client.setUrl("https://portal.example.com");
        client.setPartner(StubServer.PARTNER);
        client.setActionUri(StubServer.ACTION_URI);
        AtomicReference<LoginObject> login = new AtomicReference<>();
        AuthenticatedJsonRequest<LoginObject> request = new AuthenticatedJsonRequest<>(Request.Method.POST,
                client.baseUrl + "/ng/rest/" + client.partner + "/access/login", LoginObject.class, new Gson(),
                login::set, error -> { }, server.account.login, server.account.password, null);
        client.addToRequestQueue(request, "login");
        client.handleLoginResponse(server.account.login, server.account.password, token -> { }, await(login));
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void commandReachesTheStandInAndItsAcknowledgementParses() {
        AtomicReference<ActionCommandAcknowledgement> ack = new AtomicReference<>();
        client.executeCommand(command("lightDimmer", "device/dimmer-1/lightDimmer"), Collections.singletonMap("level", "40"),
                ack::set, error -> { });
        assertEquals("pending", await(ack).status);
        assertEquals("Living Room: On 40%", ack.get().statusTxt);
        assertEquals(40, server.account.site().devices.get("dimmer-1").state.get("level"));
    }

    @Test
    public void badParameterTakesTheCommandErrorPath() {
        AtomicReference<PulseApiError> failure = new AtomicReference<>();
        client.executeCommand(command("lightDimmer", "device/dimmer-1/lightDimmer"), Collections.singletonMap("level", "400"),
                ack -> { }, failure::set);
        assertEquals(400, await(failure).statusCode);
        assertEquals("Bad parameter: level", failure.get().rraErrorMsg);
        assertEquals("3003", failure.get().rraErrorCode);
        assertEquals(60, server.account.site().devices.get("dimmer-1").state.get("level"));
    }

    @Test
    public void logoutEndsTheSessionAndASecondLogoutTakesTheErrorPath() {
        AtomicReference<LogoutObject> logout = new AtomicReference<>();
        client.logout(client.requestLogout("session-1")).subscribe(logout::set);
        assertEquals("0", await(logout).code);
        assertNull(server.account.token);
        AtomicReference<Throwable> refused = new AtomicReference<>();
        client.logout(client.requestLogout("session-1")).subscribe(result -> { }, refused::set);
        assertEquals(401, new PulseApiError(await(refused)).statusCode);
    }

    @Test
    public void mobileCredentialsFromThePcsHostReachThePortalClient() {
        NetworkClient pcs = AppHolder.instance.networkConfig;
        AtomicReference<ClientCredentials> credentials = new AtomicReference<>();
        pcs.enqueue(new TokenJsonRequest<ClientCredentials>(Request.Method.GET, pcs.baseUrl + "internal/mobileCredentials?realm=pulse",
                ClientCredentials.class, new Gson(), response -> pcs.handleCredentialsResponse(credentials::set, response),
                error -> { }, null, "application/json", null, server.account.token), "pcs_credentials");
        assertEquals("pulse-client", await(credentials).clientId);
        assertEquals("pulse-client", client.clientId);
    }

    @Test
    public void nestCommandReachesTheStandInAndItsErrorBodyGivesTheMessage() {
        NestCommandService nest = AppHolder.instance.sessionState;
        nest.authorized = true;
        PcsProviderNestToken token = new PcsProviderNestToken("site-1", "nest-token", "0");
        AtomicReference<String> answer = new AtomicReference<>();
        nest.sendCommand(token, "target_temperature_f", command("setpoint", "/devices/thermostats/nest-1"),
                Collections.singletonMap("value", "72"), answer::set, answer::set);
        assertEquals("{\"target_temperature_f\":72}", await(answer));
        AtomicReference<String> error = new AtomicReference<>();
        nest.sendCommand(token, "target_temperature_f", command("setpoint", "/devices/thermostats/nest-9"),
                Collections.singletonMap("value", "72"), result -> { }, error::set);
        assertEquals("Unknown thermostat nest-9", await(error));
    }

    private static ActionCommand command(String name, String action) {
        return ActionCommand.builder().name(name).action(action).build();
    }

    /** Volley answers on the main looper; it is run until the answer is there. */
    private static <T> T await(AtomicReference<T> result) {
        long end = System.currentTimeMillis() + 10_000L;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer from the stand-in", result.get() != null);
        return result.get();
    }
}
