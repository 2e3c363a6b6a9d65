package com.dratetro.dms.demoservice;

/**
 * The demo provider engine implementation.
 *
 */
public class DemoMgrImpl extends DemoMgrBase
{

    /**
     * Adds nothing; all behaviour comes from DemoMgrBase.
     */
    public DemoMgrImpl() 
    {	
        super();
    }


 
}
