/*
 * Holds the SDK's ad settings as public fields filled from a JSON document cached in private
 * SharedPreferences. getInstance creates one shared instance on first use and fills it from the
 * cache at once. fetchConfig downloads a fresh document, stores it with saveConfig and parses it
 * again; on failure it parses the old cache again. Readers therefore see the last saved config
 * until a fetch succeeds, and empty strings and zero rates when nothing is cached.
 */
package wind.studio.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import wind.studio.sdk.network.VolleyHelper;

public class AdConfig {
    /**
     * Only the context passed on the very first getInstance call is stored; contexts passed later
     * are ignored.
     */
    static AdConfig instance;
    Context context;
    public String appId;
    public int versionCode;

    public String networkAid;
    public int networkRate;
    public int networkInAppRate;
    public String startAppPubId;
    public String startAppId;
    public int startAppRate;
    public int startAppInAppRate;
    public String manualAid;
    public String manualType; // image or url
    public String manualClickUrl; // for image type only
    public int manualRate;
    public int manualInAppRate;
    public String faceAid;
    public int faceRate;
    public int faceInAppRate;
    public String cpmAid;
    public int cpmRate;
    /**
     * The first call parses the cache on the calling thread, so the fields are filled before it
     * returns.
     */
    public static AdConfig getInstance(Context ct) {
        if(instance==null) {
            instance = new AdConfig();
            instance.context = ct;
            instance.parseCachedConfig();
        }

        return instance;
    }

    public void fetchConfig() {
        // An empty configUrl throws before any request is queued.
        if(SdkConfig.configUrl.length()==0)
            throw new RuntimeException("config url empty");

        // The rnd parameter holds the local time to the second, so requests made in different
        // seconds use different URLs and a URL-keyed HTTP cache treats them as distinct.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
        String requestTime = dateFormatter.format(new Date());
        final String url = SdkConfig.configUrl+"?rnd="+requestTime;
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("[NETLOG]", ":\n=============================================\n" + url +"\n"+ response);
                        // The response must be saved before it is parsed, because
                        // parseCachedConfig reads only from preferences. apply updates the
                        // in-memory preferences at once, so that read sees the new string.
                        AdConfig.getInstance(context).saveConfig(response);
                        AdConfig.getInstance(context).parseCachedConfig();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("[NETLOG]", error.getMessage());
                        // On failure the fields are rebuilt from whatever was cached before.
                        AdConfig.getInstance(context).parseCachedConfig();
                    }
                }
        );

        // The tag "CHECK_APP_UPDATE" lets Volley cancel this request by tag.
        VolleyHelper.getInstance(context).addToRequestQueue(request, "CHECK_APP_UPDATE");
    }

    /**
     * Each field is read in its own try block, so a missing key resets only that field to its
     * default. A rate is read only when its aid is non-empty: manual {"aid":"","rate":5} gives
     * manualRate 0. The startapp rates are read without such a check.
     */
    public void parseCachedConfig() {
        final SharedPreferences pref = context
                .getSharedPreferences("WIND_STUDIO", Context.MODE_PRIVATE);

        String config = pref.getString("CONFIG", null);
        JSONObject result = null;
        // A missing cache or unparseable JSON leaves result null, and every field then takes its
        // default in the else branch.
        if(config != null) {
            try {
                result = new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            try {
                appId = result.getJSONObject("app_info").getString("app_id");
            } catch (Exception ignored) {
                appId = "";
            }

            try {
                versionCode = result.getJSONObject("app_info").getInt("version_code");
            } catch (Exception ignored) {
                versionCode = 0;
            }

            try {
                networkAid = result.getJSONObject("listads").getJSONObject("network").getString("aid");
            } catch (JSONException e) {
                networkAid = "";
            }

            try {
                networkRate = networkAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("network").getInt("rate") : 0;
            } catch (JSONException e) {
                networkRate = 0;
            }

            try {
                networkInAppRate = networkAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("network").getInt("inapprate") : 0;
            } catch (JSONException e) {
                networkInAppRate = 0;
            }

            try {
                startAppPubId = result.getJSONObject("listads").getJSONObject("startapp").getString("pubid");
            } catch (Exception ignored) {
                startAppPubId = "";
            }

            try {
                startAppId = result.getJSONObject("listads").getJSONObject("startapp").getString("appid");
            } catch (Exception ignored) {
                startAppId = "";
            }


            try {
                startAppRate = result.getJSONObject("listads").getJSONObject("startapp").getInt("rate");
            } catch (Exception ignored) {
                startAppRate = 0;
            }

            try {
                startAppInAppRate = result.getJSONObject("listads").getJSONObject("startapp").getInt("inapprate");
            } catch (Exception ignored) {
                startAppInAppRate = 0;
            }

            try {
                manualAid = result.getJSONObject("listads").getJSONObject("manual").getString("aid");
            } catch (JSONException e) {
                manualAid = "";
            }

            try {
                manualType = result.getJSONObject("listads").getJSONObject("manual").getString("type");
            } catch (JSONException e) {
                // The fallback "image" sends PopAdActivity down its image branch.
                manualType = "image";
            }

            try {
                manualClickUrl = result.getJSONObject("listads").getJSONObject("manual").getString("click");
            } catch (JSONException e) {
                manualClickUrl = "";
            }

            try {
                manualRate = manualAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("manual").getInt("rate") : 0;
            } catch (JSONException e) {
                manualRate = 0;
            }

            try {
                manualInAppRate = manualAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("manual").getInt("inapprate") : 0;
            } catch (JSONException e) {
                manualInAppRate = 0;
            }


            try {
                faceAid = result.getJSONObject("listads").getJSONObject("facead").getString("aid");
            } catch (JSONException e) {
                faceAid = "";
            }

            try {
                faceRate = faceAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("facead").getInt("rate") : 0;
            } catch (JSONException e) {
                faceRate = 0;
            }

            try {
                faceInAppRate = faceAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("facead").getInt("inapprate") : 0;
            } catch (JSONException e) {
                faceInAppRate = 0;
            }

            try {
                cpmAid = result.getJSONObject("listads").getJSONObject("cpm").getString("aid");
            } catch (JSONException e) {
                cpmAid = "";
            }

            try {
                cpmRate = cpmAid.length() > 0 ? result.getJSONObject("listads").getJSONObject("cpm").getInt("rate") : 0;
            } catch (JSONException e) {
                cpmRate = 0;
            }
        } else {
            appId = "";
            versionCode = 0;
            networkAid = "";
            networkRate = 0;
            startAppPubId = "";
            startAppId = "";
            startAppRate = 0;
            startAppInAppRate = 0;
            manualAid = "";
            manualType = "image";
            manualRate = 0;
            manualInAppRate = 0;
            manualClickUrl = "";
            faceAid = "";
            faceRate = 0;
            faceInAppRate = 0;
            cpmAid = "";
            cpmRate = 0;
        }
    }

    /**
     * Stores the whole response as a string under CONFIG, written to disk in the background. It
     * does not parse the response, so parseCachedConfig must run afterwards before the fields
     * change.
     */
    public void saveConfig(JSONObject response) {
        final SharedPreferences pref = context
                .getSharedPreferences("WIND_STUDIO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("CONFIG", response.toString());
        editor.apply();
    }
}
