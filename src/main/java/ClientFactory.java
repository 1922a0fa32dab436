/**
 * Lazily creates a single LetsMeetClient on the first getInstance call and returns that same
 * object afterwards.
 */
public class ClientFactory {
    /**
     * This class is responsible loading a client instance
     */
    private static LetsMeetClient client=null;
    private ClientFactory(){}
    public static LetsMeetClient getInstance(){
        if(client==null)client= new LetsMeetClient();
        return client;
    }
}
