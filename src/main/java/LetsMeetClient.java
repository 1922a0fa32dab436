/*
 * Client for the server's path-based GET API. Every method builds BASE_URL + route + "/" +
 * URL-encoded segments + "/" + secret and sends it through the shared APIConnection. It then
 * parses the body with the reusable json-simple parser and reads the "success" field of one named
 * object. Failures come back as sentinel strings, false or null, depending on the method.
 */
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LetsMeetClient {
    /**
     * This class is the client interface.The functions defined in this class
     * should be used from within the user class.
     */
    public static final String ROUTE_SIGNUP="signUp";
    public static final String ROUTE_LOGIN="login";

    public static final String ROUTE_PROFILE="profile";
    public static final String ROUTE_REQUEST_SEND="request/send";
    public static final String ROUTE_REQUEST_ACCEPT ="request/accept";

    public static final String ROUTE_SUGGESTIONS="suggestions";
    public static final String ROUTE_CLEAR_NOTIFICATIONS="clearnotifs";
    public static final String ROUTE_TOKEN_VERIFY="request/verifyToken";
    public static final String ROUTE_TOKEN_FETCHALL="tokens";
    public static final String SIGNUP_SUCCESS="letsmeet_api_client_signup_success";
    public static final String USER_EXISTS="letsmeet_api_user_Exists_primary_key_email";
    /**
     * Taken from ConnectionFactory, so every client instance shares one connection object.
     */
    APIConnection connection = null;
    JSONParser parser;
    public LetsMeetClient() {

        connection= ConnectionFactory.getInstance();
        parser= new JSONParser();
    }

    /**
     * This function is used to signup a user.
     * The facebook argument is not sent; the fixed value "facebook" is sent in its place.
     * @return Returns signup success, error string depending on what error found or java constants defined as Constants
     */
    public String signUp(String name, String email, String password, String gender, String branch, String whatsapp, String facebook) {

        name=encodeSegment(name);
        // Email goes through plain URLEncoder.encode, so a space in it becomes '+' rather than
        // %20, unlike the encodeSegment fields.
        email=URLEncoder.encode(email);
        password=encodeSegment(password);
        gender=encodeSegment(gender);
        branch=encodeSegment(branch);
        whatsapp=encodeSegment(whatsapp);
        // The facebook argument is discarded before use, so callers may pass null, as Test does.
        facebook=URLEncoder.encode("facebook");
        String retString="";
        // Segment order is name, email, password, gender, branch, whatsapp, facebook, secret, and
        // the route relies on position alone.
        String url = Constants.BASE_URL+ROUTE_SIGNUP+"/" + name + "/" + email + "/" + password + "/" + gender + "/" + branch + "/" + whatsapp + "/" + facebook+"/"+Constants.secret("worst_pwd_ever");
        String json = connection.execute(url);
        JSONObject obj= null;
        try {
            // There is no isValid check first. A sentinel from execute is not JSON, so the
            // parser's ParseException turns it into FATAL_ERROR.
            obj =(JSONObject)parser.parse(json);
            JSONObject details= (JSONObject)obj.get("signup");
            // Compared via toString, so both a JSON boolean true and the string "true" count as
            // success.
            if(details.get("success").toString().equals("true")){
                retString=SIGNUP_SUCCESS;
            }
            else{
                // On failure the server's code value is returned as is; USER_EXISTS is one such
                // value a caller can compare against.
                retString=details.get("code").toString();
            }
        } catch (ParseException e) {
            retString=Constants.FATAL_ERROR;
            System.out.println(json);
        }
        return retString;
    }

    /**
     * This function is to be used to log in a user
     * @return User instance if the login is successful or null if failed
     */
    public User login(String email, String password){
        password=encodeSegment(password);
        // Only password was reassigned above, so the User built on success still holds the
        // caller's unencoded email.
        String url=Constants.BASE_URL+ ROUTE_LOGIN +"/"+URLEncoder.encode(email)+"/"+password+"/"+Constants.secret("worst_pwd_ever");
        String json= connection.execute(url);
        try {
            JSONObject obj=(JSONObject)parser.parse(json);
            JSONObject login=(JSONObject)obj.get("login");
            // A sentinel or unparsable body reaches the catch and yields null, the same as a
            // rejected login.
            if(!login.get("success").toString().equals("true"))
                return null;
        } catch (ParseException e) {
            return null;
        }
        //successful login
        return new User(email);
    }

    /**
     * This function is to be used if the complete profile of the user has to be fetched from the server
     * @return A profile populated with users details and ready to use
     */
    public Profile retrieveProfile(String email){
        return Profile.getProfileByEmail(email);
    }

    /**
     *This function is to ba called if the user wants to make some request to someone via the server
     * @param from The user himself
     * @param to The user whom the request has to be sent
     * @param time THe time suggested by the user from
     * @param place The place suggested by the user from
     * @return The success value from the server, an APIConnection error string or "false"
     */
    public String makeRequest(String from,String to,String time,String place){
        // The path carries place before time, the reverse of the parameter order.
        String url=Constants.BASE_URL+ROUTE_REQUEST_SEND+"/"+ URLEncoder.encode(from)+"/"+URLEncoder.encode(to)+"/"+encodeSegment(place)+"/"+encodeSegment(time)+"/"+Constants.secret("worst_pwd_ever");
        String result=connection.execute(url);
        // The CONNECTIVITY_ERROR or MALFORMED_URL sentinel is passed back unchanged, so callers
        // can tell transport failures from the string "false".
        if(!APIConnection.isValid(result))return result;

        JSONObject obj=null;
        try {
            obj=(JSONObject)parser.parse(result);
        } catch (Exception e) {
            return "false";
        }
        JSONObject objReq=(JSONObject)obj.get("request");
        // Returns the server's success value as text, usually "true" or "false".
        return objReq.get("success").toString();

    }

    /**
     *This function is used to accept a request from someone
     * @return true If and only if the request was successfully accepted
     */
    public boolean acceptRequest(String user,String from){
        String url = Constants.BASE_URL+ROUTE_REQUEST_ACCEPT+"/"+URLEncoder.encode(user)+"/"+URLEncoder.encode(from)+"/"+Constants.secret("worst_pwd_ever");
        String result=connection.execute(url);
        if(!APIConnection.isValid(result))return false;
        JSONObject obj;
        try {
            obj=(JSONObject)parser.parse(result);
        } catch (ParseException e) {
            return false;
        }
        JSONObject objReq=(JSONObject)obj.get("request");
        // parseBoolean yields true only for "true" in any case; any other value gives false.
        return Boolean.parseBoolean(objReq.get("success").toString());
    }

    public boolean submitToken(String user,String token){
        String url = Constants.BASE_URL+ROUTE_TOKEN_VERIFY+"/"+URLEncoder.encode(user)+"/"+URLEncoder.encode(token)+"/"+Constants.secret("worst_pwd_ever");
        String result=connection.execute(url);
        // Only the connectivity sentinel is caught here. A malformed-URL sentinel goes on to the
        // parser, and its exception is caught below as false.
        if(result.equals(APIConnection.CONNECTIVITY_ERROR))return false;
        JSONObject obj;
        try {
            obj=(JSONObject)parser.parse(result);
        } catch (Exception e) {
            return false;
        }
        // The verify response nests its result under "VerifyMet" instead of "request".
        JSONObject objVerify=(JSONObject)obj.get("VerifyMet");
        return Boolean.parseBoolean(objVerify.get("success").toString());
    }

    /**
     * Reads an array of objects, each mapping user emails to tokens. It fetches each email's
     * profile with a separate request and returns the tokens keyed by profile name. For example,
     * [{"a@x":"t1"}] becomes {nameOfA: "t1"}. Two emails with the same name leave only the later
     * token. A single failed profile lookup makes the whole result null.
     */
    public HashMap<String, String> getTokens(String username){
        HashMap<String, String>tokens= new HashMap<>();
        String url = Constants.BASE_URL+ROUTE_TOKEN_FETCHALL+"/"+ URLEncoder.encode(username)+"/"+Constants.secret("worst_pwd_ever");
        String result=connection.execute(url);
        if(!APIConnection.isValid(result))return null;
        JSONObject obj=null;
        try {
            obj=(JSONObject)parser.parse(result);
        } catch (Exception e) {
            return null;
        }
        JSONArray objTokens =(JSONArray)obj.get("tokens");
        for(int i=0;i<objTokens.size();i++) {
            JSONObject temp=(JSONObject)objTokens.get(i);
            // The raw JSONObject entry set is treated as String-to-String; a non-string token
            // value would fail with ClassCastException at getValue use.
            Set<Map.Entry<String,String>>set=temp.entrySet();
            Iterator<Map.Entry<String,String>> it = set.iterator();
            while(it.hasNext()){
                Map.Entry<String,String>entry=it.next();
                Profile pro=Profile.getProfileByEmail(entry.getKey());
                if(pro==null)return null;
                tokens.put(pro.getName(),entry.getValue());
            }
        }
        return tokens;
    }

    public boolean clearNotifications(String email) {
        String url = Constants.BASE_URL+ROUTE_CLEAR_NOTIFICATIONS+"/" + URLEncoder.encode(email)+"/"+Constants.secret("worst_pwd_ever");
        String json = connection.execute(url);

        // Only transport success is checked; the response body is never parsed.
        if(!APIConnection.isValid(json))return false;
        return true;
    }

    /**
     * URL-encodes a value for a path segment: a space goes as %20, as a path keeps '+' literally
     */
    private static String encodeSegment(String value){
        // URLEncoder.encode writes a literal '+' as %2B and a space as '+', so replacing '+'
        // afterwards touches only spaces. For example, "+91 900000001" becomes "%2B91+900000001"
        // and then "%2B91%20900000001".
        return URLEncoder.encode(value).replace("+","%20");
    }
}
