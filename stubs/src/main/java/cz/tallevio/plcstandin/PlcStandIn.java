package cz.tallevio.plcstandin;

import com.github.xingshuangs.iot.net.server.TcpServerBasic;
import com.github.xingshuangs.iot.protocol.s7.service.S7PLCServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the PLC (a device), not part of the app. It serves S7 over ISO-on-TCP with
 * iot-communication's S7PLCServer (areas DB1, I, Q, M, C, T, all zero at start) on 127.0.0.1 at
 * the port given as the first argument, so the app connects, polls and writes with no real PLC.
 * Set the app's PLC row to address 127.0.0.1 and this port. Ctrl+C stops it.
 */
public class PlcStandIn extends S7PLCServer {

    PlcStandIn(int port) {
        super(port);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        PlcStandIn plc = new PlcStandIn(port);
        // S7PLCServer.start() listens on every interface; this stand-in listens on loopback only.
        Field socket = TcpServerBasic.class.getDeclaredField("serverSocket");
        socket.setAccessible(true);
        socket.set(plc, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        System.out.println("PLC stand-in (S7PLCServer) listening on 127.0.0.1:" + port);
        plc.waitForClients();
    }
}
