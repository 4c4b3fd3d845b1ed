/*
 * Pairs a protocol, handler and processor class, and builds a monitor processor for a handler only
 * when its class matches exactly and a fresh protocol instance accepts it.
 */
package cn.com.sellato.monitor;

import cn.com.selberel.util.RunTools;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.utilities.Log;

class ProtocolItem 
{
    private static final Log logger = new Log();

    Class _protocolclass;
	Class _handlerclass;
	Class _processorclass;
	
	ProtocolItem(Class protocolclass, Class handlerclass, Class processorclass)
	{
		_protocolclass = protocolclass;
		_handlerclass = handlerclass;
		_processorclass = processorclass;
	}
	
    public AbstractMonitorProcessor getMatchProcess(CommunicateHandlerInterface handler)
    {
        AbstractMonitorProcessor process = null;
        
    	// Exact class equality, so subclasses of the handler class never match.
    	if(handler.getClass() == _handlerclass)
        {
    		IProtocol protocol = (IProtocol)RunTools.newInstance(_protocolclass, null);
           
            // A null protocol instance is treated as no match, so null is returned.
            if((protocol != null) && (protocol.matchProtocol(handler)))
            {
            	// The processor is built with the handler and the matched protocol as constructor
            	// arguments.
            	process = (AbstractMonitorProcessor)RunTools.newInstance(_processorclass, new Object[]{handler, protocol});
            }
        }
        
        return process;
    }

}
