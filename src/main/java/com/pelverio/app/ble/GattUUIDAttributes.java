package com.pelverio.app.ble;

import java.util.UUID;

/**
 * The GATT identifiers of the bike lock: its service, the characteristic frames are written to and
 * notified on, and the standard descriptor that switches notifications on.
 */
public class GattUUIDAttributes
{
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_READ = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
