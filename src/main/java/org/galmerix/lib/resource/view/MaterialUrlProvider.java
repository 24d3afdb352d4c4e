package org.galmerix.lib.resource.view;

public interface MaterialUrlProvider {	
    /***********************************************************  
     * The base url already carries a query, since
     * "&name=" and the material name are appended to it:
     * ex: http://your-domain.example?id=0 becomes
     *     http://your-domain.example?id=0&name=Photo
     ***********************************************************/
    public String getBaseUrl();
}
