package stubs.server;

/** The server stand-in's schedule endpoints. */
final class Schedules {
	static void register(StubServer s) {
	}
}
