/*
 * Int codes 0 to 3 naming installer kinds, where 0 means no installer.
 */
package tv.huan.unity.util;

public class InstallerType {  
    
    public static final int INSTALLER_TYPE_NONE = 0;  
    public static final int INSTALLER_TYPE_HUAN = 1;  
    public static final int INSTALLER_TYPE_TCL  = 2;  
    public static final int INSTALLER_TYPE_SYS  = 3;  
}
