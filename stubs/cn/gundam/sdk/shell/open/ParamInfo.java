// Stand-in for the UC game SDK (sign-in, billing); see README.md.
package cn.gundam.sdk.shell.open;

public class ParamInfo {

	int gameId;
	UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public int getGameId() {
		return gameId;
	}

	@Override
	public String toString() {
		return "gameId=" + gameId + ", orientation=" + orientation;
	}
}
