/*
 * Fans each TrackingAgent call out to every registered agent, so callers deal with one object.
 * Agents are stored in a HashMap keyed by simple class name and added through addAgent, and each
 * interface method loops over the map values.
 */
package analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AgentGroup implements TrackingAgent {
    /**
     * A HashMap has no fixed iteration order, so agents are called in no particular sequence.
     */
    public final Map<String, TrackingAgent> agents;

    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder{
        public static final AgentGroup INSTANCE = new AgentGroup();

        public static AgentGroup getInstance() {
            return INSTANCE;
        }
    }

    public AgentGroup(){
        agents = new HashMap<>();
    }

    /**
     * A null agent is ignored. An agent whose class has the same simple name as one already added
     * is dropped, so the first one registered stays.
     */
    public void addAgent(TrackingAgent agent){
        if(agent != null && !agents.containsKey(agent.getClass().getSimpleName())){
            agents.put(agent.getClass().getSimpleName(),agent);
        }
    }

    public static AgentGroup getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Passes the same context to every agent; an exception thrown by one agent ends the loop, and
     * the agents after it are not called.
     */
    @Override
    public void init(Context context) {
        for (Map.Entry<String, TrackingAgent> next : agents.entrySet()) {
            TrackingAgent agent = next.getValue();
            agent.init(context);
        }
    }

    @Override
    public void onResume(Context context) {
        for (Map.Entry<String, TrackingAgent> next : agents.entrySet()) {
            TrackingAgent agent = next.getValue();
            agent.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        for (Map.Entry<String, TrackingAgent> next : agents.entrySet()) {
            TrackingAgent agent = next.getValue();
            agent.onPause(context);
        }
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        for (Map.Entry<String, TrackingAgent> next : agents.entrySet()) {
            TrackingAgent agent = next.getValue();
            agent.trackEvent(context, eventName);
        }
    }

    @Override
    public void trackEventWithParams(Context context, String eventName, Map<String, String> params) {
        for (Map.Entry<String, TrackingAgent> next : agents.entrySet()) {
            TrackingAgent agent = next.getValue();
            agent.trackEventWithParams(context,eventName,params);
        }
    }
}
