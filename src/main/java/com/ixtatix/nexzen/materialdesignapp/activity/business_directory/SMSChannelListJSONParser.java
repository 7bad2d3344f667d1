/*
 * Converts the "Channel" array of a JSON object into a list of maps, one per channel, in array
 * order. parse extracts the array, getChannels walks it, and getChannel copies each element's id,
 * name, text and logo into a fresh map. JSONException is printed and swallowed at each step, so
 * missing data yields an empty list or empty maps instead of an exception.
 */
package com.ixtatix.nexzen.materialdesignapp.activity.business_directory;

import com.ixtatix.nexzen.materialdesignapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSChannelListJSONParser {

    public List<HashMap<String, Object>> parse(JSONObject jObject) {
        // Left empty when "Channel" is missing or not an array, which makes getChannels return an
        // empty list.
        JSONArray jChannel = new JSONArray();

        try {
            jChannel = jObject.getJSONArray("Channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return getChannels(jChannel);
    }


    private List<HashMap<String, Object>> getChannels(JSONArray jChannel) {
        int channelcount = jChannel.length();
        List<HashMap<String, Object>> channellist = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> channel = null;

        for (int i = 0; i < channelcount; i++) {
            try {
                // An element that is not a JSON object makes the cast throw ClassCastException,
                // which this catch does not handle.
                channel = getChannel((JSONObject) jChannel.get(i));
                channellist.add(channel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return channellist;
    }

    private HashMap<String, Object> getChannel(JSONObject jChannel) {
        HashMap<String, Object> channel = new HashMap<String, Object>();

        try {
            // All reads come before any put, so one absent key throws before the map is filled,
            // and an empty map is returned and added to the list.
            String ChannelId = jChannel.getString("ChannelId");
            String ChannelName = jChannel.getString("ChannelName");
            String ChannelText = jChannel.getString("ChannelText");
            String ChannelLogo = jChannel.getString("Logo");

            channel.put("ChannelId", ChannelId);
            channel.put("ChannelName", ChannelName);
            channel.put("ChannelText", ChannelText);
            // Stores the integer id of the blank drawable, while the JSON Logo string goes under
            // ChannelLogoPath.
            channel.put("ChannelLogo", R.drawable.blank);
            channel.put("ChannelLogoPath", ChannelLogo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channel;
    }

}
