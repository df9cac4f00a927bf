// Stand-in for the host framework's JSON helper: builds the login answer from its arguments.
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
                                               boolean isGuest, String others) {
        try {
            return new JSONObject().put("uid", uid).put("name", name).put("token", session)
                    .put("channel", channel).put("guest", isGuest).put("others", others);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
