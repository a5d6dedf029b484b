package ad.banner.internal;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import com.xiaomi.onetrack.util.Logger2;

public class NtpClient {
    public long syncedTime;
    public long clockOffset;
    public long lastSyncElapsed; // 동기화 시점의 elapsedRealtime() 값(ms)

    public boolean queryServer(String serverAddress, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress ntpServer = InetAddress.getByName(serverAddress);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buf = new byte[48]; // NTP 패킷 크기
            DatagramPacket request = new DatagramPacket(buf, buf.length, ntpServer, 123); // 포트 123 (UDP)

            // 클라이언트 요청 패킷 설정 (NTP 요청 모드)
            buf[0] = 0x1B; // LI=00, VN=3, Mode=3 (클라이언트 요청)

            long T1_clientSend = System.currentTimeMillis();
            long T1_elapsedSend = SystemClock.elapsedRealtime(); // ELAPSED: RTT 계산용
            writeTimestamp(buf, 40, T1_clientSend); // T1 전송 시간 (요청 패킷의 Transmit Timestamp 필드)

            socket.send(request); // 서버로 요청 전송

            DatagramPacket response = new DatagramPacket(buf, buf.length); // 응답 패킷 수신 준비
            socket.receive(response); // 서버로부터 응답 수신
            long T4_elapsedResponse = SystemClock.elapsedRealtime(); // ELAPSED: RTT 계산용
            long T4_clientReceive = T1_clientSend + (T4_elapsedResponse - T1_elapsedSend); // T4를 T1_clientSend 기준으로 근사

            // 응답 패킷 헤더 필드 추출
            byte leap = (byte) ((buf[0] >> 6) & 0x03);
            byte mode = (byte) (buf[0] & 0x07);
            int stratum = buf[1] & 0xFF;

            long T1_originate = readTimeMillis(buf, 24);     // NTP: 서버가 되돌려준 요청 송신 시간
            long T2_serverReceive = readTimeMillis(buf, 32); // NTP: 서버가 요청을 수신한 시간
            long T3_serverSend = readTimeMillis(buf, 40);    // NTP: 서버가 응답을 전송한 시간

            // 응답 패킷 유효성 검사
            validatePacket(leap, mode, stratum, T3_serverSend);

            long roundTripDelay = T4_clientReceive - T1_clientSend - (
                    T3_serverSend - T2_serverReceive
            ); // T4_clientReceive 사용

            long clientServerOffset = ((T2_serverReceive - T1_originate) + (T3_serverSend - T4_clientReceive)) / 2; // T4_clientReceive 사용

            Logger2.logPair(Constants.LOG_TAG, HexDecryptUtils.decrypt(new byte[]{},
                    137) + ntpServer.toString() + HexDecryptUtils.decrypt(new byte[]{}, 125) + roundTripDelay);
            Logger2.logPair(Constants.LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 240) + roundTripDelay + HexDecryptUtils.decrypt(new byte[]{}, 74) + clientServerOffset + HexDecryptUtils.decrypt(new byte[]{},
                    140));

            this.clockOffset = clientServerOffset;
            this.syncedTime = T4_clientReceive + clientServerOffset; // 수신 시점 시간 + offset
            this.lastSyncElapsed = T4_elapsedResponse; // elapsedRealtime 기준으로 저장
            return true;

        } catch (Exception e) {
            Logger2.logPair(Constants.LOG_TAG, HexDecryptUtils.decrypt(new byte[]{},
                    119) + serverAddress + HexDecryptUtils.decrypt(new byte[]{}, 164) + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    public final void writeTimestamp(byte[] buffer, int offset, long timestamp) {
        if (timestamp == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        long time = timestamp / 1000; // 초 단위
        long fraction = timestamp - time * 1000;

        time += 2208988800L; // 1970년 1월 1일 기준을 1900년 1월 1일 기준으로 변환
        buffer[offset++] = (byte) (time >> 24);
        buffer[offset++] = (byte) (time >> 16);
        buffer[offset++] = (byte) (time >> 8);
        buffer[offset++] = (byte) (time >> 0);

        fraction = fraction * 0x100000000L / 1000; // 밀리초를 32비트 분수로 변환
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // 마지막 바이트는 임의의 값으로 채움
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    public final long readTimeMillis(byte[] buffer, int offset) {
        long time = readTimestamp(buffer, offset);      // 초
        long fraction = readTimestamp(buffer, offset + 4); // 분수부

        if (time == 0 && fraction == 0) { // 타임스탬프가 0인 경우 (유효하지 않음)
            return 0;
        }
        // NTP 시간(1900년 기준)을 밀리초로 변환
        return ((time - 2208988800L) * 1000) + (fraction * 1000 / 0x100000000L);
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long time = 0;
        for (int i = 0; i < 4; i++) {
            int b = buffer[offset + i];
            if (b < 0) {
                b += 256;
            } // 부호 없는 바이트 처리
            time = (time << 8) | b;
        }
        return time;
    }

    /**
     * 동기화 시점에 오프셋으로 보정된 시간을 반환합니다.
     * queryServer()가 한 번 이상 성공하여 오프셋이 계산된 후에 사용해야 합니다.
     *
     * @return 마지막 동기화 시점의 보정된 시간 (밀리초, 1970년 1월 1일 UTC 기준)
     */
    public long getSyncedTime() {
        return syncedTime;
    }

    public long getLastSyncElapsed() {
        return lastSyncElapsed;
    }

    /**
     * 마지막으로 계산된 시계 오프셋을 반환합니다.
     *
     * @return 밀리초 단위의 시계 오프셋. (시스템 시간 + 이 오프셋 = NTP 기준 시간 근사치)
     */
    public long getClockOffset() {
        return clockOffset;
    }


    /**
     * 수신된 NTP 패킷의 유효성을 검사합니다.
     *
     * @param leap     리프 초 표시자 (0-3). 3이면 비정상 상태.
     * @param mode     NTP 모드 (4: 서버 응답, 5: 브로드캐스트). 그 외는 예상치 못한 응답.
     * @param stratum  서버의 스트라텀 (1-15). 0이면 비정상, 16-255는 비동기성 서버.
     * @param serverTs 서버의 응답 타임스탬프 (T3_serverSend). 0이면 유효하지 않음.
     * @throws NtpException 유효하지 않은 패킷일 경우 예외 발생
     */
    public static void validatePacket(
            byte leap,
            byte mode,
            int stratum,
            long serverTs
    ) throws NtpException {
        // 리프 인디케이터가 3이면 서버 시간 동기화 문제 또는 경고를 의미합니다.
        if (leap == (byte) 3) {
            throw new NtpException(HexDecryptUtils.decrypt(new byte[]{}, 18));
        }
        // NTP 서버 응답 모드는 4 (서버) 또는 5 (브로드캐스트)여야 합니다.
        if (mode != (byte) 4 && mode != (byte) 5) {
            throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{},
                    63) + mode);
        }
        // 스트라텀 값 검증 (0은 유효하지 않음, 일반적으로 1-15)
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{}, 99) + stratum);
        }
        // 서버의 송신 타임스탬프(T3_serverSend)가 0 이면 유효하지 않은 패킷입니다.
        if (serverTs == 0) {
            throw new NtpException(Base64DecryptUtils.decrypt(new byte[]{},
                    22));
        }
    }

    // NTP 관련 예외 클래스
    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }
}
