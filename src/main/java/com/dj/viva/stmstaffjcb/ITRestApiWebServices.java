package com.dj.viva.stmstaffjcb;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * <p>This class will handle the REST API web services.</p>
 * <p></p>
 * <p>Example Usage:</p>
 * <blockquote>
 *     <p>
 *         ITRestApiWebServices serviceProvider = new ITRestApiWebServices();
 *         serviceProvider.getLoginServices(loginAPI, userName, password, deviceId);
 *     </p>
 * </blockquote>
 */
public class ITRestApiWebServices {

    /**
     * Rebuilt at the start of every request, so one instance must not run two requests at once.
     */
    List<NameValuePair> params;

    /**
     * Each endpoint is appended directly to this base, so endpoints must be relative paths:
     * "login" gives ".../api/login".
     */
    public String commonURL = System.getProperty("stm.api.url", "https://shipment-api.example/api/");

    /**
     * Static, so every instance shares the last body; each method returns it right after assigning
     * it.
     */
    static String response;

    /**
     *
     * Method will be used for Login Service
     *
     * @param loginAPI defined the end point of API
     * @param userName data passed to API and will be used for Login to Server
     * @param password data passed to API and will be used for Login to Server
     * @param deviceId data passed to API to identify the device
     * @return the response from server will be return
     */
    public String getLoginServices(String loginAPI, String userName, String password, String deviceId) {
        // Blocking network call; Android rejects network access on the main thread, so call this
        // from a background thread.
        return loginServices(loginAPI, userName, password, deviceId);
    }

    /**
     * Uses logoutServices, which posts only the token.
     */
    public String getLogoutServices(String loginAPI, String userToken) {
        return logoutServices(loginAPI, userToken);
    }

    public String getShipmentStatusListServices(String loginAPI, String shipmentCode, String userToken) {
        return shipmentStatusListServices(loginAPI, shipmentCode, userToken);
    }

    public String getBoardDriverTruckServices(String loginAPI, String shipmentcode, String driverpassword, String lattitude, String longitude) {
        return boardDriverTruckServices(loginAPI, shipmentcode, driverpassword, lattitude, longitude);
    }

    public String getTrackDriverLocation(String loginAPI, String shipmentcode, String usertoken) {
        return trackDriverLocation(loginAPI, shipmentcode, usertoken);
    }

    public String getFeedbackDetailsFromDealer(String loginAPI, String shipmentcode, String dealerrating,String dealercomments, String usertoken) {
        return feedbackDetailsFromDealer(loginAPI, shipmentcode, dealerrating, dealercomments, usertoken);
    }


    /**
     * Method called by getLoginServices to create HTTP call URL POST and return the result
     *
     * @param loginAPI defined the end point of API
     * @param userName data passed to API and will be used for Login to Server
     * @param password data passed to API and will be used for Login to Server
     * @param deviceId data passed to API to identify the device
     * @return the response from server will be return
     */
    public String loginServices(String loginAPI, String userName, String password, String deviceId) {
        // Callers detect failure by comparing the result with "Fail". An HTTP error status throws
        // nothing, so its body is returned as is.
        try {

            params = new ArrayList<NameValuePair>();
            // These field names are what the server reads. Their case differs between endpoints
            // ("userToken" here, "usertoken" in tracking and feedback), so keep each exactly as
            // written.
            params.add(new BasicNameValuePair("B_S_UserName", userName));
            params.add(new BasicNameValuePair("B_S_Password", password));
            params.add(new BasicNameValuePair("deviceId", deviceId));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + loginAPI);
            if (params!=null) {
                // Encodes the form as ISO-8859-1 by default; this constructor is where
                // UnsupportedEncodingException comes from.
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params);
                httpPost.setEntity(urlEncodedFormEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            // Reads the whole body into memory, decoded with the response charset or ISO-8859-1 if
            // none is given.
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }

    /**
     * Method called by getLogoutServices; posts the user token to the given end point and returns the result
     *
     * @param loginAPI defined the end point of API
     * @param userToken token of the logged in user
     * @return the response from server will be return
     */
    public String logoutServices(String loginAPI, String userToken) {
        try {

            params = new ArrayList<NameValuePair>();
            // The logout form carries only the token, under "userToken".
            params.add(new BasicNameValuePair("userToken", userToken));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + loginAPI);
            if (params!=null) {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params);
                httpPost.setEntity(urlEncodedFormEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }

    /**
     * Method called by getShipmentStatusListServices to create HTTP call URL POST and return the result
     *
     * @param loginAPI defined the end point of API
     * @param shipmentCode data passed to API and will be used for shipment status fetching to Server
     * @param userToken token of the logged in user
     * @return the response from server will be return
     */
    public String shipmentStatusListServices(String loginAPI, String shipmentCode, String userToken) {

        try {

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("shipmentCode", shipmentCode));
            // Same mixed-case "userToken" field as logout, unlike the tracking and feedback calls.
            params.add(new BasicNameValuePair("userToken", userToken));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + loginAPI);
            if (params!=null) {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params);
                httpPost.setEntity(urlEncodedFormEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }

    /**
     * Method called by getBoardDriverTruckServices to create HTTP call URL POST and return the result
     *
     * @param loginAPI defined the end point of API
     * @param shipmentcode code of the shipment the driver boards
     * @param driverpassword password of the driver
     * @param lattitude latitude of the current location
     * @param longitude longitude of the current location
     * @return the response from server will be return
     */
    public String boardDriverTruckServices(String loginAPI, String shipmentcode, String
            driverpassword, String lattitude, String longitude) {
        try {

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("shipmentcode", shipmentcode));
            params.add(new BasicNameValuePair("driverpassword", driverpassword));
            // "lattitude" is the field name the server reads; keep the spelling.
            params.add(new BasicNameValuePair("lattitude", lattitude));
            params.add(new BasicNameValuePair("longitude", longitude));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + loginAPI);
            if (params!=null) {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params);
                httpPost.setEntity(urlEncodedFormEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }

    /**
     * Method called by getTrackDriverLocation to create HTTP call URL POST and return the result
     *
     * @param loginAPI defined the end point of API
     * @param shipmentcode code of the shipment to track
     * @param usertoken token of the logged in user
     * @return the response from server will be return
     */
    public String trackDriverLocation(String loginAPI, String shipmentcode, String usertoken) {
        try {

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("shipmentcode", shipmentcode));
            // Lower-case "usertoken", unlike the status-list and logout calls.
            params.add(new BasicNameValuePair("usertoken", usertoken));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + loginAPI);
            if (params!=null) {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params);
                httpPost.setEntity(urlEncodedFormEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }

    /**
     * Method called by getFeedbackDetailsFromDealer to create HTTP call URL POST and return the result
     *
     * @param loginAPI defined the end point of API
     * @param shipmentcode code of the shipment the feedback is for
     * @param dealerrating rating given by the dealer
     * @param dealercomments comments given by the dealer
     * @param usertoken token of the logged in user
     * @return the response from server will be return
     */
    public String feedbackDetailsFromDealer(String loginAPI, String shipmentcode, String dealerrating,
                                            String dealercomments, String usertoken) {
        try {

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("shipmentcode", shipmentcode));
            // Rating and comments travel as plain strings; any range or length rule is left to the
            // server.
            params.add(new BasicNameValuePair("dealerrating", dealerrating));
            params.add(new BasicNameValuePair("dealercomments", dealercomments));
            params.add(new BasicNameValuePair("usertoken", usertoken));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + loginAPI);
            if (params!=null) {
                // UTF-8, so that comments in any script arrive as typed.
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
                httpPost.setEntity(urlEncodedFormEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }
}
