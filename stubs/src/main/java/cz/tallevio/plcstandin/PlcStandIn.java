package cz.tallevio.plcstandin;

import com.github.xingshuangs.iot.protocol.s7.service.S7PLCServer;

/**
 * Stand-in for the PLC (a device), not part of the app. It serves S7 over ISO-on-TCP with
 * iot-communication's S7PLCServer (areas DB1, I, Q, M, C, T, all zero at start) at the port given
 * as the first argument, so the app connects to 127.0.0.1, polls and writes with no real PLC.
 * Set the app's PLC row to address 127.0.0.1 and this port. Ctrl+C stops it.
 */
public class PlcStandIn {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        new S7PLCServer(port).start();
        System.out.println("PLC stand-in (S7PLCServer) listening on port " + port);
        Thread.currentThread().join();
    }
}
