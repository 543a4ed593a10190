// Stand-in for Mine-Mine no Mi's Result: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.util;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public class Result
{
	public enum ResultType
	{
		SUCCESS, FAIL
	}

	private final ResultType result;
	@Nullable
	private final Component message;

	public Result(ResultType result, @Nullable Component message)
	{
		this.result = result;
		this.message = message;
	}

	public static Result success()
	{
		return new Result(ResultType.SUCCESS, null);
	}

	public static Result fail(@Nullable Component message)
	{
		return new Result(ResultType.FAIL, message);
	}

	public ResultType getResult()
	{
		return this.result;
	}

	@Nullable
	public Component getMessage()
	{
		return this.message;
	}

	public boolean isSuccess()
	{
		return this.result == ResultType.SUCCESS;
	}

	public boolean isFail()
	{
		return this.result == ResultType.FAIL;
	}
}
