/*
 * Exercises the client library end to end against one local HTTP server that is started once for
 * the whole class and gets the client's plain HTTP requests through the JVM proxy properties.
 * Tests build users with the user helper, which signs up and then logs in, and with token, which
 * sends a request, accepts it and looks up the token, in that order. The server keeps its accounts
 * until the class ends, so every test uses names that no other test uses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of the library as a caller uses it, against the API server's stand-in in stubs/.
 */
public class LetsMeetClientTest {
    private static HttpServer server;
    private static final LetsMeetClient client= ClientFactory.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back from the
        // server's address below.
        server= APIServer.start(0);
        // With these properties set, plain HTTP connections that use the default proxy selection
        // go to the local server, whatever host the client's URLs name.
        System.setProperty("http.proxyHost","127.0.0.1");
        System.setProperty("http.proxyPort",String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer(){
        // Removing the proxy settings after the stop keeps later test classes in the same JVM from
        // sending HTTP to a closed port.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String email(String name){
        return name.toLowerCase()+"@mail.example";
    }

    private static String signUp(String name){
        return client.signUp(name,email(name),"pwd","female","CSE","+91 900000002",null);
    }

    private static User user(String name){
        assertEquals(LetsMeetClient.SIGNUP_SUCCESS,signUp(name));
        return client.login(email(name),"pwd");
    }

    /** from asks to meet to, to accepts; returns the token from then holds */
    private static String token(User from,String fromName,User to,String toName){
        assertEquals("true",from.sendRequest(email(toName),"5 pm","Library"));
        assertTrue(to.acceptRequest(email(fromName)));
        return from.getTokens().get(toName);
    }

    @Test
    public void signUp(){
        assertEquals(LetsMeetClient.SIGNUP_SUCCESS,signUp("Asha"));
        // A second sign-up with the same email must give USER_EXISTS.
        assertEquals(LetsMeetClient.USER_EXISTS,signUp("Asha"));
    }

    @Test
    public void login(){
        client.signUp("Bela",email("Bela"),"my pwd","female","CSE","+91 900000002",null);
        assertNotNull(client.login(email("Bela"),"my pwd"));
        // A password with a space must not match one with a plus sign, so the two have to stay
        // distinct on their way to the server.
        assertNull(client.login(email("Bela"),"my+pwd"));
        assertNull(client.login(email("Bela"),"wrong"));
    }

    @Test
    public void profile(){
        client.signUp("Chen Li",email("Chen"),"pwd","female","CSE","+91 900000002",null);
        Profile profile= client.login(email("Chen"),"pwd").getProfile();
        assertEquals("Chen Li",profile.getName());
        assertEquals(email("Chen"),profile.getEmail());
        assertEquals("female",profile.getGender());
        assertEquals("CSE",profile.getBranch());
        assertEquals("+91 900000002",profile.getWhatsapp());
        assertEquals("facebook",profile.getFacebook());
    }

    @Test
    public void sendRequest(){
        User dana= user("Dana"), eli= user("Eli");
        assertEquals("true",dana.sendRequest(email("Eli"),"5 pm","Library"));
        Profile profile= eli.getProfile();
        Request request= profile.getRequests().get(0);
        assertEquals("Dana",request.getName());
        assertEquals(email("Dana"),request.getEmailR());
        assertEquals("Library",request.getPlace());
        assertEquals("5 pm",request.getMeetingTime());
        // Eli is new, so this one request gives exactly one notification.
        assertEquals(1,profile.getNotifications().size());
    }

    @Test
    public void acceptRequest(){
        User fay= user("Fay"), gus= user("Gus");
        // Accepting before Fay has sent anything must fail.
        assertFalse(gus.acceptRequest(email("Fay")));
        assertNotNull(token(fay,"Fay",gus,"Gus"));
    }

    @Test
    public void submitToken(){
        User hana= user("Hana"), ivan= user("Ivan");
        String token= token(hana,"Hana",ivan,"Ivan");
        // The wrong token is tried first, which also shows that a failed try leaves the real token
        // usable.
        assertFalse(ivan.submitToken("wrong"));
        assertTrue(ivan.submitToken(token));
        assertTrue(hana.getProfile().getUsersMet().contains(email("Ivan")));
        assertTrue(ivan.getProfile().getUsersMet().contains(email("Hana")));
    }

    @Test
    public void suggestions(){
        User jo= user("Jo"), kai= user("Kai");
        user("Lea");
        assertTrue(kai.submitToken(token(jo,"Jo",kai,"Kai")));
        ArrayList<String> emails= new ArrayList<>();
        // Accounts from other tests may also be suggested, so only membership is checked, never
        // the list's size.
        for(Profile profile : jo.getSuggestions())emails.add(profile.getEmail());
        assertTrue(emails.contains(email("Lea")));
        assertFalse(emails.contains(email("Kai")));
        assertFalse(emails.contains(email("Jo")));
    }

    @Test
    public void clearNotifications(){
        User max= user("Max"), nia= user("Nia");
        max.sendRequest(email("Nia"),"5 pm","Library");
        assertEquals(1,nia.getProfile().getNotifications().size());
        assertTrue(nia.clearNotifications());
        assertTrue(nia.getProfile().getNotifications().isEmpty());
    }
}
