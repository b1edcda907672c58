package com.gallador.db;

/**
 * One vote on a joke: its id and the time as yyyyMMddhhmmss.
 */
public class JokeTime {

	private int mJokeId;

	private long mDataTime;

	public int getJokeId() {
		return mJokeId;
	}

	public void setJokeId(int jokeId) {
		mJokeId = jokeId;
	}

	public long getDataTime() {
		return mDataTime;
	}

	public void setDataTime(long dataTime) {
		mDataTime = dataTime;
	}
}
