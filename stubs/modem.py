#!/usr/bin/env python3
"""Stand-in for a Hayes-style modem (a device these machines do not have), on a pseudo-terminal.

Usage: modem.py PATH [FAR_END_DATA [stays]]
Links the terminal at PATH (removed again on exit) and answers each command line ended by CR in Hayes
form: the echo "CMD\\r" while echo is on (ATE0/ATE1), then, half a second later, "\\r\\nOK\\r\\n" to AT
commands, "\\r\\nERROR\\r\\n" to anything else. ATD... answers RINGING; only when FAR_END_DATA is given it
then connects (CONNECT 9600), sends that data and hangs up (NO CARRIER), unless "stays" is given too.
It keeps running while the port is opened and closed again.
"""
import os, pty, signal, sys, time, tty

path, data, stays = sys.argv[1], (sys.argv[2] if len(sys.argv) > 2 else None), len(sys.argv) > 3
master, slave = pty.openpty()  # keeping the slave open lets callers close and reopen the port
tty.setraw(slave)
if os.path.lexists(path):
    os.remove(path)
os.symlink(os.ttyname(slave), path)
signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))


def say(*parts):
    for i, part in enumerate(parts):
        if i:
            time.sleep(0.5)
        os.write(master, part.encode())


echo, line = True, b""
try:
    print("modem on " + path, flush=True)
    while True:
        for c in os.read(master, 256):
            if c != 13:
                line += b"" if c == 10 else bytes([c])
                continue
            cmd, line = line.decode(errors="replace").strip(), b""
            if not cmd:
                continue
            said = cmd + "\r" if echo else ""
            at = cmd.upper()
            if at.startswith("ATE"):
                echo = at != "ATE0"
            if at.startswith("ATD"):
                parts = [said, "\r\nRINGING\r\n"]
                if data is not None:
                    parts += ["\r\nCONNECT 9600\r\n", data + "\r\n"] + ([] if stays else ["\r\nNO CARRIER\r\n"])
                say(*parts)
            else:
                say(said, "\r\nOK\r\n" if at.startswith("AT") else "\r\nERROR\r\n")
finally:
    os.remove(path)
