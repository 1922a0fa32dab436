/*
 * Represents a logged-in user by email alone and forwards each action to the shared
 * LetsMeetClient, or to Suggestions, with that email as the acting user. It holds no other state,
 * so every call goes back to the server.
 */
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is the main interface for all the interactions to the LetsMeet Server.
 */
public class User {
    private String email;
    LetsMeetClient client;
    public User(String email){
        this.email=email;
        // Every User shares the single client from ClientFactory.
        client=ClientFactory.getInstance();
    }
    public Profile getProfile(){
        return client.retrieveProfile(email);
    }
    public String sendRequest(String to,String time,String place){
        // The stored email is passed as the sender, and the other arguments are passed through in
        // the same order.
        return client.makeRequest(email,to,time,place);
    }
    public boolean acceptRequest(String from){
        return client.acceptRequest(email,from);
    }
    public boolean clearNotifications(){
        return client.clearNotifications(email);
    }
    public boolean submitToken(String token){
        return client.submitToken(email,token);
    }
    public HashMap<String, String> getTokens(){
        return client.getTokens(email);
    }
    public ArrayList<Profile> getSuggestions(){return Suggestions.getSuggestions(email);}
}
