/*
 * Fetches a user's suggestion list and expands each entry into a full Profile. Only each entry's
 * "Email" is read; every email then costs one more profile request through getProfileByEmail. A
 * transport or parse failure on the list itself yields null.
 */
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * This class is responsible for collecting qualified suggestions from the servers.
 */
public class Suggestions { public static ArrayList<Profile> getSuggestions(String email){
        APIConnection con=new APIConnection();
        JSONParser parser = new JSONParser();
        String url= Constants.BASE_URL+LetsMeetClient.ROUTE_SUGGESTIONS +"/"+ URLEncoder.encode(email)+"/"+Constants.secret("worst_pwd_ever");
        String json=con.execute(url);
        // A sentinel from execute means no list is built and null is returned.
        if(!APIConnection.isValid(json))return null;
        ArrayList<Profile> profiles=null;
        try {
            JSONObject obj = (JSONObject) parser.parse(json);
            JSONArray sugs = (JSONArray) obj.get("suggestions");
            profiles=new ArrayList<>();
            for(int i=0;i<sugs.size();i++){
                JSONObject temp=(JSONObject)sugs.get(i);
                // A failed profile lookup returns null, and that null is added to the list as it
                // is, so the list can hold null entries.
                Profile pro = Profile.getProfileByEmail(temp.get("Email").toString());
                profiles.add(pro);
            }
        } catch (ParseException e) {
            profiles=null;
        }

        return profiles;
    }
}
