package serialPorts;

import java.util.Hashtable;

/**
 * Stub class for queRequest
 */
class SNComThread
    {
    private Hashtable replies = new Hashtable();

    public void queRequest(String requestId, String data, String status)
        {
        // A later reply for the same id replaces the earlier one.
        replies.put(requestId, new String[] {status, data});
        }

    /**
     * @param requestId String the que id
     * @return the reply queued for that request, status then data; null if none yet
     */
    public String[] getReply(String requestId)
        {
        // Hashtable is synchronized, so the handler thread and the waiting caller can share it.
        return (String[]) replies.get(requestId);
        }

    }
