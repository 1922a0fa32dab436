/*
 * Checks that APIConnection.execute reports a malformed URL and a refused connection with its
 * error constants, and that isValid rejects those constants and null but accepts a JSON reply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class APIConnectionTest {
    @Test
    public void errorStringsAreNotValid() throws Exception {
        APIConnection connection = new APIConnection();
        String malformed = connection.execute("no url");
        assertEquals(APIConnection.MALFORMED_URL, malformed);

        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the request below is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        String refused = connection.execute("http://localhost:" + port + "/profile");
        assertEquals(APIConnection.CONNECTIVITY_ERROR, refused);

        assertFalse(APIConnection.isValid(malformed));
        assertFalse(APIConnection.isValid(refused));
        assertFalse(APIConnection.isValid(null));
        assertTrue(APIConnection.isValid("{\"login\":{\"success\":true}}"));
    }
}
