/*
 * Callback that receives the download and upload speeds as preformatted strings.
 */
package com.brilavex.v2rayclient.Interface;

public interface V2RaySpeedListener {

    public void speed(String download, String upload);
}
