package cn.com.selberel.socket;

public class SystemTrayUDPServer 
{
	private static DatagramServer _udpServerSocket = null;
	/**
	 * Each call builds a new server and overwrites the shared static field.
	 */
	public static DatagramServer getServer(int port) throws Exception{
		_udpServerSocket = new DatagramServer("127.0.0.1", port);
		return _udpServerSocket;
	}
	
	public static void main(String args[]) {
		DatagramServer udpServerSocket = null;
		try{
			udpServerSocket = SystemTrayUDPServer.getServer(51224);
			while(true){
				System.out.println("---receive: "+udpServerSocket.receive().trim());
        		Thread.sleep(100);
			}
		}
		catch(Exception err){
			// Any exception from creating, receiving or sleeping ends main silently.
			return;
		}
	}
}
