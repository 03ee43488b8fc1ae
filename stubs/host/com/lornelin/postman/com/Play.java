/*
 * The start command: plays a script of user input on the game under the host (Host), with the
 * stand-in ranking and ad servers running. mvn test -Dtest=Play -Dplay.script=FILE
 * Script lines: tap X Y, back, menu N, wait N, click TEXT, type TEXT, shot FILE; # starts a comment.
 */
package com.lornelin.postman.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import standin.AdServer;
import standin.RankingServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("play.script");
		RankingServer ranking = new RankingServer();
		AdServer ads = new AdServer();
		ranking.start();
		ads.start();
		try {
			Host host = new Host(System.out);
			host.frames(2);
			for (String line : Files.readAllLines(Paths.get(script))) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#") || host.finished()) {
					continue;
				}
				System.out.println("> " + line);
				String[] w = line.split("\\s+", 2);
				String arg = w.length > 1 ? w[1] : "";
				switch (w[0]) {
				case "tap":
					String[] xy = arg.split("\\s+");
					host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
					break;
				case "back":
					host.back();
					break;
				case "menu":
					host.menu(Integer.parseInt(arg));
					break;
				case "wait":
					host.frames(Integer.parseInt(arg));
					break;
				case "click":
					host.click(arg);
					break;
				case "type":
					host.type(arg);
					break;
				case "shot":
					host.shot(arg);
					break;
				default:
					throw new IllegalArgumentException("unknown line: " + line);
				}
			}
			host.close();
		} finally {
			ranking.stop();
			ads.stop();
		}
	}
}
