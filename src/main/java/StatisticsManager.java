/**
 * Holds the player's score, lives, time and energy. It can also run a Clock that calls tick back.
 * setTimer must run before startTimer or stopTimer have any effect. When counting down, time below
 * zero costs a life. decLives then asks theGame for the "stop" scene once lives run out, or the
 * "restart" scene otherwise.
 */
public class StatisticsManager implements ClockWatcher
{
	Game theGame;
	Clock timer = null;
	int score;
	int lives;
	int time;
	int maxPlayerEnergy;
	int playerEnergy;
	int interval;
	boolean countDown;

	StatisticsManager(Game game)
	{
		theGame = game;
		score = 0;
		lives = 0;
		time = 0;
		countDown = false;
		playerEnergy = 800;
		maxPlayerEnergy = 4000;
	}
//Assume that the energy is kept in an stat-object
	public boolean addEnergy(int energy)
	{
		// Energy is capped at maxPlayerEnergy, and false signals that the cap was hit. Starting
		// from 3900, adding 200 leaves 4000 and returns false.
		if (playerEnergy + energy > maxPlayerEnergy)
		{
			playerEnergy = maxPlayerEnergy;
			return false;
		}
		else
		{
			playerEnergy += energy;
			return true;
		}
	}

//add more lives
	public void addLives( int addlives )
	{
		lives += addlives;
	}

	public void addScore( int addscore )
	{
		score += addscore;
	}

	public void decLives()
	{
	   // With lives at 0, the count drops to -1, is reset to 0, and the game stops. With lives at
	   // 2, the count becomes 1 and the scene restarts.
	   lives--;
	   if (lives < 0)
	   {
		 lives = 0;
		 theGame.setScene("stop");
	   }
	   else
	   {
		 theGame.setScene("restart");
	   }
	}

	public void draw()
	{
	}

	public int getLives()
	{
		return lives;
	}

	public int getScore()
	{
		return score;
	}
	
	public int getTime()
	{
		return time;
	}
	
	public void setLives(int lifes)
	{
		lives = lifes;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public void setTime( int newTime )
	{
		time = newTime;
	}

	public void setTimer (int interval)
	{
		this.interval = interval;
		// Each call builds a new Clock with this interval and registers this object as its
		// watcher.
		timer = new Clock(this.interval);
		timer.addClockWatcher(this);
	}

	public void setTimerDirDown (boolean value)
	{
		countDown = value;
	}

	public void startTimer()
	{
		if (timer != null)
			timer.start();
	}

	public void stopTimer()
	{
		if (timer != null)
			timer.stop();
	}

	public boolean subEnergy(int energy)
	{
		// The energy is floored at zero, and false reports that the subtraction ran out.
		if (playerEnergy - energy < 0)
		{
			playerEnergy = 0;
			return false;
		}
		else
		{
			playerEnergy -= energy;
			return true;
		}
	}

	public void tick(Clock c)
	{
		int oldLives;

		if (countDown == true)
		{
			// Once time falls below zero it is held at 0. Every later countdown tick therefore
			// calls decLives again. When lives were positive, "restart" is requested both inside
			// decLives and here.
			time--;
			if (time < 0)
			{
				time = 0;
				oldLives = lives;
				decLives();
				if (oldLives > 0)
				{
					theGame.setScene("restart");
				}
			}
		}
	}

	public void update()
	{
	}
}
