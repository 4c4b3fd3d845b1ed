/*
 * Sends text commands to a host over UDP and reads the replies. The constructor opens a socket
 * with a 1000 ms receive timeout and resolves the host once. send appends a carriage return and
 * sends to that address and the current port. receive and receiveString each read one datagram,
 * and disconnect closes the socket.
 */
package cn.com.sellato.snmp4j;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClient {
	private String ip="";
	/**
	 * Stored as text and parsed on every send, so a non-numeric setPort value fails only when
	 * sending.
	 */
	private String port="51220";
	private DatagramSocket ds=null;
	private InetAddress inetAddress;
	/**
	 * Changes only the field; inetAddress, resolved in the constructor, is not updated, so sends
	 * still go to the first host.
	 */
	public void setIp(String ip){
		this.ip=ip;
	}
	public void setPort(String port){
		this.port=port;
	}
	public  String getIp(){
		return this.ip;
	}
	public  int getPort(){
		return Integer.parseInt(port);
	}
	
	public UdpClient(String ip) throws SocketException, UnknownHostException{
		this.ip=ip;
		ds=new DatagramSocket();
		// receive and receiveString throw SocketTimeoutException after 1000 ms instead of
		// blocking.
		ds.setSoTimeout(1000);
		inetAddress=InetAddress.getByName(getIp());
	}
	public UdpClient(String ip, int port) throws SocketException, UnknownHostException{
		this(ip);
		this.port=String.valueOf(port);
	}
	/**
	 * Returns the whole 64-byte buffer. Unused bytes stay 0 and longer datagrams are cut off, so
	 * the caller must find the end itself, for example the CR byte 13.
	 */
	public byte[] receive() throws IOException{
		byte[] buffer=new byte[64];		
		DatagramPacket dp=new DatagramPacket(buffer,buffer.length);
		ds.receive(dp);		
		return buffer;
	}
	
	/** The next reply as text: the bytes received, without the trailing CR. Waits at most 1000 ms. */
	public String receiveString() throws IOException {
		byte[] buffer = new byte[1024];
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		ds.receive(dp);
		return new String(buffer, 0, dp.getLength()).trim();
	}

	public void disconnect(){
		ds.disconnect();
		ds.close();
	}
	
	public void send(String cmd) throws IOException{
		// The CR marks the end of the command. getBytes uses the platform default charset.
		cmd=cmd+'\r';
		byte[] cmdb=cmd.getBytes();
		DatagramPacket dp=new DatagramPacket(cmdb,cmdb.length,inetAddress,this.getPort());
		ds.send(dp);
	}
	
	public static void main(String[] args) {
		try {
			UdpClient client=new UdpClient("192.168.102.209");
			client.setPort("51220");
			client.send("get version");
			StringBuffer str=new StringBuffer();
			boolean find13=false;						
			while(!find13){
				// Reads datagrams until a CR byte appears. Zero padding and negative bytes fail
				// the >0 test and are dropped.
				byte[] temp=client.receive();
				for(int i=0;i<temp.length;i++){
					if(temp[i]>0 && temp[i]!=13){
						str.append((char)temp[i]);
					}else if(temp[i]==13){
						find13=true;
						break;
					}
				}
			}			
			System.out.println(str);
		} catch (IOException e) {			
			e.printStackTrace();
		}		
	}

}
