/*
 * Holds a user profile as served by the profile route. getProfileByEmail fetches it with its own
 * APIConnection and parses the JSON. It fills the scalar fields through setters and appends
 * decoded Requests, Notifications and Users_met entries to the lists. The lists start empty, the
 * getters return the live lists, and the setters replace them outright.
 */
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Profile {
    /**
     * This class is the local representation of a user-profile stored on the Server
     */
    private int id;
    private String name;
    private String email;
    private String gender;
    private String branch;
    private String whatsapp;
    private String facebook;
    /**
     * These lists are initialised at declaration, so both constructors leave them empty and never
     * null, and the parser can append through the getters.
     */
    private ArrayList<Request>requests= new ArrayList<>();
    private ArrayList<Notification> notifications = new ArrayList<>();
    private ArrayList<String> usersMet= new ArrayList<>();

    /**
     * Returns the list itself, not a copy; getProfileByEmail adds to it this way, and any caller's
     * changes show up in the profile.
     */
    public ArrayList<Request> getRequests() {
        return requests;
    }

    public void setRequests(ArrayList<Request> requests) {
        this.requests = requests;
    }

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    public ArrayList<String> getUsersMet() {
        return usersMet;
    }

    public void setUsersMet(ArrayList<String> usersMet) {
        this.usersMet = usersMet;
    }
    public Profile(String name,String email,String gender,String branch,String whatsapp,String facebook){
        this.name=name;
        this.email=email;
        this.gender=gender;
        this.branch=branch;
        this.whatsapp=whatsapp;
        this.facebook=facebook;
    }
    public Profile(){

    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * This function is to be used if the complete profile of a user has to be fetched from the server
     * @param email email of the user
     * @return A profile populated with the users details, requests, notifications and users met and ready to use
     */
    public static Profile getProfileByEmail(String email){
        // Built with the same base, route, encoded-email and trailing-secret layout as
        // LetsMeetClient's URLs.
        String url= Constants.BASE_URL+ LetsMeetClient.ROUTE_PROFILE+"/"+ URLEncoder.encode(email)+"/"+Constants.secret("worst_pwd_ever");
        // Uses a fresh connection rather than the shared ConnectionFactory one.
        APIConnection connection= new APIConnection();
        String json=connection.execute(url);
        // A transport failure returns null before any parsing.
        if(!APIConnection.isValid(json))return null;
        //Parsing the JSON response
        JSONParser parser = new JSONParser();
        Profile pro;
        try {
            JSONObject obj= (JSONObject)parser.parse(json);
            JSONObject profile=(JSONObject)obj.get("profile");
            pro=new Profile();
            // Keys are capitalised, and each must be present. A missing key makes toString throw
            // NullPointerException, which the ParseException catch does not handle, so it reaches
            // the caller.
            pro.setEmail(profile.get("Email").toString());
            pro.setBranch(profile.get("Branch").toString());
            pro.setFacebook(profile.get("Facebook").toString());
            pro.setWhatsapp(profile.get("Whatsapp").toString());
            pro.setName(profile.get("Name").toString());
            pro.setGender(profile.get("Gender").toString());
            JSONArray jsonRequests = (JSONArray)profile.get("Requests");
            //Decode the User Requests
            for(int i=0;i<jsonRequests.size();i++){
                JSONObject temp= (JSONObject)jsonRequests.get(i);
                String name= temp.get("Name").toString();
                String place = temp.get("Location").toString();
                String meetingTime=temp.get("Meet_at").toString();
                String branch = temp.get("Branch").toString();
                String time=temp.get("Time").toString();
                String emailR=temp.get("Email").toString();
                // "Meet_at" goes into meetingTime and "Time" into time, so the two time values
                // land in the matching constructor positions.
                Request r = new Request(name,emailR,branch,place,meetingTime,time);
                pro.getRequests().add(r);
            }
            //Decode the notifications for user
            JSONArray notifications= (JSONArray)profile.get("Notifications");
            for(int i=0;i<notifications.size();i++){
                JSONObject temp=(JSONObject)notifications.get(i);
                String title=temp.get("Title").toString();
                String message=temp.get("Message").toString();
                String time=temp.get("Time").toString();
                Notification noti= new Notification(title,message,time);
                pro.getNotifications().add(noti);
            }
            //Decode the users met
            JSONArray met=(JSONArray)profile.get("Users_met");
            for(int i=0;i<met.size();i++){
                // Each Users_met element must be a JSON string; any other type fails the cast.
                pro.getUsersMet().add((String)met.get(i));
            }
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            // On a parse failure the partly built profile is dropped and null is returned.
            pro=null;
        }
        return pro;
    }
}
