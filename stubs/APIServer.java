/**
 * Stand-in for the meeting app's API server, which can't be had here; it is not that server.
 * It keeps users, requests, notifications, tokens and who met whom in memory and answers the
 * routes that LetsMeetClient, Profile and Suggestions call with the JSON they read.
 * Start: java APIServer [port] (default 8080), then point the client at it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Every path is split on slashes and URL-decoded with plus signs kept literal, and its last
 * segment must equal API_SECRET or the reply is 403. route then matches on the first segment (the
 * first two for request paths) plus the count of segments between it and the secret, so a wrong
 * argument count gives 404, as do the handlers that return null for an unknown user. Each reply is
 * a JSON object under one key, and outcomes are nested as {key: {success: value}}. Sign-up keys a
 * profile and password by email, and sends are capped per sender per calendar day. Accepting a
 * request hands the sender a random token, and verifying that token removes it and records both
 * users as met.
 */
public class APIServer {
    private static final String API_SECRET ="secret";
    private static final int MAX_REQUESTS_A_DAY=5;
    private final HashMap<String, String> passwords= new HashMap<>();
    private final HashMap<String, JSONObject> profiles= new HashMap<>();
    private final HashMap<String, JSONArray> tokens= new HashMap<>();
    private final HashMap<String, Integer> requestsSent= new HashMap<>();
    private final SecureRandom random= new SecureRandom();

    public static HttpServer start(int port) throws IOException {
        HttpServer server= HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),port),0);
        server.createContext("/", new APIServer()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port= args.length>0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("API server stand-in listening on port "+port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] p= exchange.getRequestURI().getRawPath().substring(1).split("/");
        for(int i=0;i<p.length;i++)p[i]=URLDecoder.decode(p[i].replace("+","%2B"),StandardCharsets.UTF_8);
        boolean allowed= API_SECRET.equals(p[p.length-1]);
        JSONObject answer= allowed ? route(p) : null;
        if(answer==null){
            exchange.sendResponseHeaders(allowed ? 404 : 403,-1);
        }
        else{
            byte[] bytes= answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200,bytes.length);
            OutputStream out= exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    private JSONObject route(String[] p){
        if(p.length<2)return null;
        int n= p[0].equals("request") && p.length>2 ? 2 : 1;
        String[] a= Arrays.copyOfRange(p,n,p.length-1);
        switch(String.join("/",Arrays.copyOf(p,n))+"/"+a.length){
            case "signUp/7": return signUp(a);
            case "login/2": return success("login",profiles.containsKey(a[0]) && a[1].equals(passwords.get(a[0])));
            case "profile/1": return profiles.containsKey(a[0]) ? answer("profile",profiles.get(a[0])) : null;
            case "request/send/4": return sendRequest(a[0],a[1],a[2],a[3]);
            case "request/accept/2": return acceptRequest(a[0],a[1]);
            case "tokens/1": return answer("tokens",tokens.getOrDefault(a[0],new JSONArray()));
            case "request/verifyToken/2": return verifyToken(a[0],a[1]);
            case "suggestions/1": return suggestions(a[0]);
            case "clearnotifs/1":
                if(!profiles.containsKey(a[0]))return null;
                list(a[0],"Notifications").clear();
                return success("clearnotifs",true);
            default: return null;
        }
    }

    private JSONObject signUp(String[] a){
        if(profiles.containsKey(a[1])){
            JSONObject details= success("signup",false);
            ((JSONObject)details.get("signup")).put("code",LetsMeetClient.USER_EXISTS);
            return details;
        }
        JSONObject profile= new JSONObject();
        profile.put("Name",a[0]);
        profile.put("Email",a[1]);
        profile.put("Gender",a[3]);
        profile.put("Branch",a[4]);
        profile.put("Whatsapp",a[5]);
        profile.put("Facebook",a[6]);
        profile.put("Requests",new JSONArray());
        profile.put("Notifications",new JSONArray());
        profile.put("Users_met",new JSONArray());
        profiles.put(a[1],profile);
        passwords.put(a[1],a[2]);
        return success("signup",true);
    }

    private JSONObject sendRequest(String from,String to,String place,String time){
        JSONObject sender= profiles.get(from);
        if(sender==null || !profiles.containsKey(to))return success("request",false);
        String today= from+"/"+LocalDate.now();
        if(requestsSent.getOrDefault(today,0)>=MAX_REQUESTS_A_DAY)
            return success("request",Constants.MAX_REQUESTS_PENDING);
        requestsSent.merge(today,1,Integer::sum);
        JSONObject request= new JSONObject();
        request.put("Name",sender.get("Name"));
        request.put("Email",from);
        request.put("Branch",sender.get("Branch"));
        request.put("Location",place);
        request.put("Meet_at",time);
        request.put("Time",LocalDateTime.now().toString());
        list(to,"Requests").add(request);
        notify(to,"Meeting request",sender.get("Name")+" asks to meet you at "+place+", "+time);
        return success("request",true);
    }

    private JSONObject acceptRequest(String user,String from){
        if(!profiles.containsKey(user))return success("request",false);
        for(Object request : list(user,"Requests")){
            if(from.equals(((JSONObject)request).get("Email"))){
                list(user,"Requests").remove(request);
                JSONObject token= new JSONObject();
                token.put(user,Long.toHexString(random.nextLong()));
                tokens.computeIfAbsent(from,k->new JSONArray()).add(token);
                notify(from,"Request accepted",profiles.get(user).get("Name")+" accepted your request");
                return success("request",true);
            }
        }
        return success("request",false);
    }

    private JSONObject verifyToken(String user,String token){
        for(Map.Entry<String, JSONArray> held : tokens.entrySet()){
            for(Object pair : held.getValue()){
                if(token.equals(((JSONObject)pair).get(user))){
                    held.getValue().remove(pair);
                    list(user,"Users_met").add(held.getKey());
                    list(held.getKey(),"Users_met").add(user);
                    return success("VerifyMet",true);
                }
            }
        }
        return success("VerifyMet",false);
    }

    private JSONObject suggestions(String email){
        if(!profiles.containsKey(email))return null;
        JSONArray suggestions= new JSONArray();
        for(String other : profiles.keySet()){
            if(!other.equals(email) && !list(email,"Users_met").contains(other)){
                JSONObject suggestion= new JSONObject();
                suggestion.put("Email",other);
                suggestions.add(suggestion);
            }
        }
        return answer("suggestions",suggestions);
    }

    private void notify(String email,String title,String message){
        JSONObject notification= new JSONObject();
        notification.put("Title",title);
        notification.put("Message",message);
        notification.put("Time",LocalDateTime.now().toString());
        list(email,"Notifications").add(notification);
    }

    private JSONArray list(String email,String key){
        return (JSONArray)profiles.get(email).get(key);
    }

    private static JSONObject answer(String key,Object value){
        JSONObject obj= new JSONObject();
        obj.put(key,value);
        return obj;
    }

    private static JSONObject success(String key,Object value){
        return answer(key,answer("success",value));
    }
}
