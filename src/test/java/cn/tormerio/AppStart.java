package cn.tormerio;

import static cn.tormerio.AppTestSupport.*;

import android.widget.ListView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.shell.wuweikongjian.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;

/**
 * The program's start under Robolectric (the app's host here): the stand-in server on its default port, then
 * AppsSplashActivity into the container with its first tab; writes target/screen.png and prints the screen's texts.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer(new File("stubs/standin/data"));
		// Unlike startServer, this does not rewrite the app's server setting; the default port is
		// used as it stands.
		server.start(AppServer.DEFAULT_PORT);
		try {
			AppsFragmentContainerActivity activity = startApp();
			ListView list = (ListView) activity.findViewById(R.id.listView);
			waitUntil("the first tab's rows", () -> list.getAdapter().getCount() > 1);
			// Rows appear before their pictures, so the test also waits for the first row's
			// background before drawing the PNG.
			waitUntil("its pictures", () -> list.getChildAt(0).findViewById(R.id.imageView).getBackground() != null);
			render(activity, new File("target/screen.png"));
			System.out.println("screen: target/screen.png");
			System.out.println(String.join("\n", texts(activity.getWindow().getDecorView())));
		} finally {
			// Stopped in finally so a failed wait does not leave the port bound.
			server.stop();
		}
	}
}
