/*
 * Plain stand-in for the licence manager and its licence server, which are not rebuilt: the server
 * always refuses, so no start is authorized.
 */
package eltabex;

public class EltaBexLM
{
    private String d_location = "";

    public boolean startLM(String searchPath)
    {
        d_location = searchPath == null ? "" : searchPath;
        return false;
    }

    public boolean inQueue() {return false;}

    public boolean isAuthorized() {return false;}

    public void closeLM() {}

    public String getDescription() {return "Unlicensed";}

    public String getLicenseLocation() {return d_location;}
}
